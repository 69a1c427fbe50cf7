/*
 * Handles the outcome of a conflict resolution started by ConflictContinuation. On success it runs
 * the result through PlayManager.processOpenDataOrConflict with the original name and retry count.
 * A null snapshot stops the chain. A result with no conflict has its frozen metadata saved, and a
 * result that still has a conflict goes back to PlayManager.resolveSnapshotConflict. A failed task
 * is logged and ends the chain.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ConflictResolveListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot> > {
    /**
     * Supplies the snapshot name, conflict id and retry count that are reused at each step.
     */
    final ConflictContinuation request;

    ConflictResolveListener(ConflictContinuation request) {
        this.request = request;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        if (!task.isSuccessful()) {
            // Failed to open file
            Log.e(PlayManager.TAG, "There was a problem opening a file for resolving the conflict!",
                    task.getException());
            return;
        }

        Snapshot snapshot = PlayManager.processOpenDataOrConflict(request.snapshotUniqueName, task.getResult(), request.retryCount);
        Log.d(PlayManager.TAG, "resolved snapshot conflict - snapshot is " + snapshot);
        if (snapshot == null) {
            return;
        }

        // freeze gives a standalone copy of the metadata, and that copy is what gets passed on
        // below.
        SnapshotMetadata metadata = snapshot.getMetadata().freeze();
        // With no new conflict on the reopened snapshot it is saved. Otherwise resolution
        // continues with the same name and retry count.
        if (task.getResult().getConflict() == null) {
            PlayManager.saveSnapshot(metadata);
        } else {
            Log.d(PlayManager.TAG, "resolving " + metadata);
            PlayManager.resolveSnapshotConflict(request.snapshotUniqueName, request.conflictId, request.retryCount, metadata);
        }
    }
}
