/*
 * Runnable that starts one download and registers it with the shared Cocos2dxDownloader. An empty
 * storagePath fetches into memory through DataTaskHandler. Otherwise the host's entry in
 * _resumingSupport decides the request: with no entry, a HEAD request goes to ResumeCheckHandler;
 * with an entry, a GET writes through FileTaskHandler to storagePath plus the temp suffix. If no
 * request handle results, an error is posted to the GL thread; otherwise the state is stored in
 * _taskMap under taskId.
 */
package org.cocos2dx.lib;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

final class DownloadTask implements Runnable {
    final String storagePath;
    final Cocos2dxDownloader downloader;
    final int taskId;
    final String url;
    final String[] headers;

    DownloadTask(String storagePath, Cocos2dxDownloader downloader, int taskId, String url, String[] headers) {
        this.storagePath = storagePath;
        this.downloader = downloader;
        this.taskId = taskId;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        DownloadTaskState taskState = new DownloadTaskState();
        if (this.storagePath.length() == 0) {
            taskState.listener = new DataTaskHandler(this.downloader, this.taskId);
            taskState.httpTask = this.downloader._httpClient.get(Cocos2dxHelper.getActivity(), this.url, taskState.listener);
        }
        // Every break out of this block leaves httpTask null, which the check after it reports as
        // a failure.
        createTask:
        if (this.storagePath.length() != 0) {

            String host;
            try {
                URI uri = new URI(url);
                host = uri.getHost();
                // A host that the URI parser cannot read, such as one with an underscore, is null.
                if (host == null) {
                    break createTask;
                }
            } catch (URISyntaxException | NullPointerException e) {
                // no task is created; the failure is reported below
                break createTask;
            }
            // Cut off prefix 'www.' if there is.
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
            Boolean supportResume = false, newResume = true;
            // A cached host skips the HEAD probe, and supportResume then holds the cached answer.
            if (Cocos2dxDownloader._resumingSupport.containsKey(host)) {
                // Cache exists, check resuming support
                supportResume = Cocos2dxDownloader._resumingSupport.get(host);
                newResume = false;
            }

            // build header objects from the name/value pairs
            List<Header> headerArray = new ArrayList<Header>();
            // headers holds name/value pairs in turn; an odd trailing element is ignored, so five
            // strings give two headers.
            for (int h = 0; h < this.headers.length / 2; h++) {
                headerArray.add(new cz.msebera.android.httpclient.message.BasicHeader(this.headers[h * 2], this.headers[h * 2 + 1]));
            }

            Header[] headers = headerArray.toArray(new Header[headerArray.size()]);

            if (newResume) {
                // The handler receives the raw string pairs, not the Header objects built above.
                taskState.listener = new ResumeCheckHandler(this.downloader, this.taskId, host, this.url, this.storagePath, this.headers);
                taskState.httpTask = this.downloader._httpClient.head(Cocos2dxHelper.getActivity(), this.url, headers, null, taskState.listener);
            } else {
                File tmpFile = new File(this.storagePath + this.downloader._tempFileNameSufix);
                // A directory at the temp path, or a parent directory that cannot be created,
                // leaves no task and ends in the error report.
                if (!tmpFile.isDirectory()) {
                    File dir = tmpFile.getParentFile();
                    if (dir.isDirectory() || dir.mkdirs()) {
                        File dest = new File(this.storagePath);
                        if (!tmpFile.isDirectory()) {
                            taskState.listener = new FileTaskHandler(this.downloader, this.taskId, tmpFile, dest);
                            long fileLen = tmpFile.length();
                            // A resumed download continues from the current length, so 1024 bytes
                            // on disk sends "bytes=1024-". Without resume support, any leftover
                            // data is truncated so the download starts from zero, and a failed
                            // truncation is ignored.
                            if (supportResume && fileLen > 0) {
                                headerArray.add(new cz.msebera.android.httpclient.message.BasicHeader("Range", "bytes=" + fileLen + "-"));
                                headers = headerArray.toArray(new Header[headerArray.size()]);
                            } else {
                                if (fileLen > 0) {
                                    try {
                                        PrintWriter writer = new PrintWriter(tmpFile);
                                        writer.print("");
                                        writer.close();
                                    } catch (FileNotFoundException e) {
                                    }
                                }
                            }

                            taskState.httpTask = this.downloader._httpClient.get(
                                    Cocos2dxHelper.getActivity(),
                                    this.url,
                                    headers,
                                    null,
                                    taskState.listener);
                        }
                    }
                }
            }
        }

        if (taskState.httpTask == null) {
            final String errMsg = "Can't create DownloadTask for " + url;
            Cocos2dxHelper.runOnGLThread(new TaskErrorNotifier(this,errMsg));
        } else {
            // CancelAllTasks reads this map to cancel outstanding requests.
            this.downloader._taskMap.put(taskId, taskState);
        }
    }
}
