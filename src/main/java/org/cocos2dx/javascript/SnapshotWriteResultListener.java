/*
 * Handler for the result of the write started by SnapshotWriteListener. It logs "Snapshot saved!"
 * on success, or the failure together with its exception, and tells the script nothing either way.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SnapshotWriteResultListener implements OnCompleteListener<SnapshotMetadata> {
    final SnapshotWriteListener owner;

    SnapshotWriteResultListener(SnapshotWriteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<SnapshotMetadata> task) {
        if (task.isSuccessful()) {
            Log.i(PlayManager.TAG, "Snapshot saved!");
        } else {
            Log.i(PlayManager.TAG, "Save snapshot failed", task.getException());
        }
    }
}
