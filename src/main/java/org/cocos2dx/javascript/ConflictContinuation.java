/*
 * Continuation that resolves a conflict found when a snapshot was opened. It passes the conflict
 * id and the snapshot's data to the shared SnapshotCoordinator, attaches a ConflictResolveListener
 * built from itself, and returns the resolve task, so a chained task completes with that task. Its
 * three fields are the state the listener reads back.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class ConflictContinuation implements Continuation<SnapshotsClient.DataOrConflict<Snapshot>,Task<SnapshotsClient.DataOrConflict<Snapshot>>> {
    final String conflictId;
    final String snapshotUniqueName;
    final int retryCount;

    ConflictContinuation(String conflictId, String snapshotUniqueName, int retryCount) {
        this.conflictId = conflictId;
        this.snapshotUniqueName = snapshotUniqueName;
        this.retryCount = retryCount;
    }

    @Override
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(
            Task<SnapshotsClient.DataOrConflict<Snapshot> >
                    task) {
        // getResult rethrows the failure of the previous task, and that failure then fails the
        // task this continuation produces.
        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
        Snapshot snapshot = result.getData();

        Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveTask = SnapshotCoordinator.getInstance()
                .resolveConflict(PlayManager.getSnapshotClient(), conflictId, snapshot);

        // The listener receives this continuation so it can reuse conflictId, the name and the
        // retry count.
        resolveTask.addOnCompleteListener(new ConflictResolveListener(this));

        return resolveTask;
    }
}
