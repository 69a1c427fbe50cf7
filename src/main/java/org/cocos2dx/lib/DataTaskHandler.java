/*
 * Hands the outcome of one in-memory download to its Cocos2dxDownloader, which drops the task from
 * its map and passes the result to the engine on the GL thread.
 */
package org.cocos2dx.lib;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/** Downloads into memory, any content type, and finishes the task with the bytes. */
class DataTaskHandler extends AsyncHttpResponseHandler {
    private final Cocos2dxDownloader downloader;
    private final int taskId;

    DataTaskHandler(Cocos2dxDownloader downloader, int taskId) {
        this.downloader = downloader;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // An error code of 0 and a null error string mark success.
        downloader.onFinish(taskId, 0, null, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure body is dropped, so the engine gets only the status and the error text.
        downloader.onFinish(taskId, statusCode, error.toString(), null);
    }
}
