package org.cocos2dx.lib;

import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's HTTP downloader. The engine makes one with createDownloader, starts tasks with
 * createTask and stops them with cancelAllRequests. Progress and results go back to the engine on
 * the GL thread.
 */
public class Cocos2dxDownloader {
    private int _id;
    AsyncHttpClient _httpClient = new AsyncHttpClient();
    String _tempFileNameSufix;
    // Filled on the UI thread; a task that cannot be created is finished from the GL thread.
    Map<Integer, DownloadTaskState> _taskMap = new ConcurrentHashMap<Integer, DownloadTaskState>();
    // Per host (without 'www.'): whether it accepts byte ranges. Filled by ResumeCheckHandler.
    static Map<String, Boolean> _resumingSupport = new HashMap<String, Boolean>();

    public static Cocos2dxDownloader createDownloader(int id, int timeoutInSeconds, String tempFileNameSufix, int countOfMaxProcessingTasks) {
        Cocos2dxDownloader downloader = new Cocos2dxDownloader();
        downloader._id = id;
        downloader._tempFileNameSufix = tempFileNameSufix;
        if (timeoutInSeconds > 0) {
            downloader._httpClient.setTimeout(timeoutInSeconds * 1000);
        }
        if (countOfMaxProcessingTasks > 0) {
            downloader._httpClient.setMaxConnections(countOfMaxProcessingTasks);
        }
        return downloader;
    }

    /** An empty storagePath downloads into memory; headers are name/value pairs. */
    public static void createTask(Cocos2dxDownloader downloader, int taskId, String url, String storagePath, String[] headers) {
        Cocos2dxHelper.getActivity().runOnUiThread(new DownloadTask(storagePath, downloader, taskId, url, headers));
    }

    public static void cancelAllRequests(Cocos2dxDownloader downloader) {
        Cocos2dxHelper.getActivity().runOnUiThread(new CancelAllTasks(downloader));
    }

    void onProgress(final int taskId, final long dl, final long dlNow, final long dlTotal) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DownloaderNative.nativeOnProgress(_id, taskId, dl, dlNow, dlTotal);
            }
        });
    }

    /** errCode is the HTTP status of a failed request (0 if none), errStr null on success. */
    void onFinish(final int taskId, final int errCode, final String errStr, final byte[] data) {
        _taskMap.remove(taskId);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DownloaderNative.nativeOnFinish(_id, taskId, errCode, errStr, data);
            }
        });
    }
}
