/*
 * Completion handler for a snapshot write started by SnapshotWriter. It only logs whether the save
 * succeeded, and sends nothing back to the script or to the writer it holds.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SnapshotSaveListener implements OnCompleteListener<SnapshotMetadata> {
    final SnapshotWriter saver;

    SnapshotSaveListener(SnapshotWriter saver) {
        this.saver = saver;
    }

    @Override
    public void onComplete(Task<SnapshotMetadata> task) {
        if (task.isSuccessful()) {
            Log.i(PlayManager.TAG, "Snapshot saved!");
        } else {
            Log.e(PlayManager.TAG, "save unsuccessful");
        }
    }
}
