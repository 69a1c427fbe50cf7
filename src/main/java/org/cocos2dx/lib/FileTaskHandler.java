package org.cocos2dx.lib;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;
import java.io.IOException;

/**
 * Appends the answer to the temp file (after what a resume kept), reports progress over the whole
 * file, and on success moves the temp file to dest.
 */
class FileTaskHandler extends FileAsyncHttpResponseHandler {
    private final Cocos2dxDownloader downloader;
    private final int taskId;
    private final File tmpFile;
    private final File dest;
    private long keptSize;
    private long lastSize;

    FileTaskHandler(Cocos2dxDownloader downloader, int taskId, File tmpFile, File dest) {
        super(tmpFile, true);
        this.downloader = downloader;
        this.taskId = taskId;
        this.tmpFile = tmpFile;
        this.dest = dest;
    }

    @Override
    protected byte[] getResponseData(HttpEntity entity) throws IOException {
        // Runs before the answer is written: what the temp file holds now is what a resume kept.
        keptSize = tmpFile.length();
        lastSize = keptSize;
        return super.getResponseData(entity);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        long dlNow = keptSize + bytesWritten;
        downloader.onProgress(taskId, dlNow - lastSize, dlNow, keptSize + totalSize);
        lastSize = dlNow;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        dest.delete();
        if (tmpFile.renameTo(dest)) {
            downloader.onFinish(taskId, 0, null, null);
        } else {
            downloader.onFinish(taskId, 0, "Can't move " + tmpFile + " to " + dest, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        downloader.onFinish(taskId, statusCode, error.toString(), null);
    }
}
