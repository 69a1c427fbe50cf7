/*
 * Ends in one of two ways. On success it stores the host's range support in the shared map and
 * reruns a DownloadTask for the same task id, directly on the callback thread. On failure it
 * finishes the task with the HEAD status and the error text.
 */
package org.cocos2dx.lib;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Answers the HEAD request made for the first file download from a host: records whether the host
 * accepts byte ranges, then starts the real download of the same task.
 */
class ResumeCheckHandler extends AsyncHttpResponseHandler {
    private final Cocos2dxDownloader downloader;
    private final int taskId;
    private final String host;
    private final String url;
    private final String storagePath;
    private final String[] headers;

    ResumeCheckHandler(Cocos2dxDownloader downloader, int taskId, String host, String url, String storagePath, String[] headers) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.host = host;
        this.url = url;
        this.storagePath = storagePath;
        this.headers = headers;
    }

    @Override
    public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
        // Starts false, so a host that sends no Accept-Ranges header is recorded as not resumable.
        Boolean acceptRanges = false;
        for (Header header : responseHeaders) {
            // The name match ignores case. A value of "bytes", or one that lists bytes among
            // others, counts; "none" does not.
            if (header.getName().equalsIgnoreCase("Accept-Ranges") && header.getValue().contains("bytes")) {
                acceptRanges = true;
            }
        }
        // The entry is stored before the download is started again.
        Cocos2dxDownloader._resumingSupport.put(host, acceptRanges);
        new DownloadTask(storagePath, downloader, taskId, url, headers).run();
    }

    @Override
    public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody, Throwable error) {
        downloader.onFinish(taskId, statusCode, error.toString(), null);
    }
}
