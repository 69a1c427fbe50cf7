/*
 * Per-download record of the request handle, response handler, size counters and buffer;
 * construction runs reset, so the sizes start at zero and the buffer at null.
 */
package org.cocos2dx.lib;

class DownloadTaskState {
    com.loopj.android.http.RequestHandle httpTask = null;
    com.loopj.android.http.AsyncHttpResponseHandler listener = null;
    long currentSize, totalSize, lastSize;
    byte[] buffer;

    DownloadTaskState() {
        this.reset();
    }

    void reset() {
        this.totalSize = 0;
        this.currentSize = 0;
        this.lastSize = 0;
        this.buffer = null;
    }
}
