// Stand-in for a Play Games saved game's contents: bytes that can be read and written until the snapshot is closed.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;
    private boolean closed;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("Snapshot contents are closed");
        }
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        if (closed) {
            return false;
        }
        data = content.clone();
        return true;
    }

    /** Called by the client when the snapshot is committed, discarded or used to resolve a conflict. */
    public void close() {
        closed = true;
    }
}
