// Stand-in for the engine's native receiver of downloader progress and results: logs each call under the tag "Downloader".
package org.cocos2dx.lib;

import android.util.Log;

public class DownloaderNative {
    public static void nativeOnProgress(int id, int taskId, long dl, long dlNow, long dlTotal) {
        Log.i("Downloader", "progress " + id + " " + taskId + " " + dl + " " + dlNow + " " + dlTotal);
    }

    public static void nativeOnFinish(int id, int taskId, int errCode, String errStr, byte[] data) {
        Log.i("Downloader", "finish " + id + " " + taskId + " " + errCode + " " + errStr + " "
                + (data == null ? "no data" : data.length + " bytes"));
    }
}
