/*
 * Runnable that interrupts the HTTP request of each download recorded in the shared
 * Cocos2dxDownloader task map; entries whose request was never created are skipped.
 */
package org.cocos2dx.lib;

import java.util.Iterator;
import java.util.Map;

final class CancelAllTasks implements Runnable {
    /**
     * Owner of _taskMap, which DownloadTask fills with one state per task id.
     */
    final Cocos2dxDownloader downloader;

    CancelAllTasks(Cocos2dxDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Calls cancel(true) on every recorded task that has an httpTask. Entries stay in _taskMap.
        Iterator<Map.Entry<Integer, DownloadTaskState>> iter = this.downloader._taskMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, DownloadTaskState> ent = iter.next();
            com.loopj.android.http.RequestHandle task = ent.getValue().httpTask;
            if (task != null) {
                task.cancel(true);
            }
        }
    }
}
