package org.cocos2dx.lib;

/** Finishes a task that could not be created with the given error. Runs on the GL thread. */
final class TaskErrorNotifier implements Runnable {
    final DownloadTask task;
    final String errMsg;

    TaskErrorNotifier(DownloadTask task, String errMsg) {
        this.task = task;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        this.task.downloader.onFinish(this.task.taskId, 0, this.errMsg, null);
    }
}
