package org.cocos2dx.lib;

class DownloadTaskState {
    b.e.a.a.q httpTask = null;
    b.e.a.a.f listener = null;
    long currentSize, totalSize, lastSize;
    byte[] buffer;

    DownloadTaskState() {
        this.reset();
    }

    /**
     * Zeroes the sizes and drops the buffer. The constructor calls this, so new state starts
     * empty.
     */
    void reset() {
        this.totalSize = 0;
        this.currentSize = 0;
        this.lastSize = 0;
        this.buffer = null;
    }
}
