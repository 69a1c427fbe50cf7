/*
 * Chains a snapshot commit after an earlier Task<Void>. then() calls commitAndClose on the client
 * with the stored snapshot and metadata change, does not look at the earlier task's outcome, and
 * returns the commit task so later steps can follow it.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class CommitAndCloseContinuation implements Continuation<Void, Task<SnapshotMetadata>> {
  final SnapshotCoordinator coordinator;
  final SnapshotsClient client;
  final Snapshot snapshot;
  final SnapshotMetadataChange change;
  final String callbackId;

  CommitAndCloseContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change, String callbackId) {
    this.coordinator = coordinator;
    this.client = client;
    this.snapshot = snapshot;
    this.change = change;
    this.callbackId = callbackId;
  }

  @Override
  public Task<SnapshotMetadata> then(Task<Void> task) {
    Task<SnapshotMetadata> commit = client.commitAndClose(snapshot, change);
    // The listener fires on success and on failure alike, so setClosed on the coordinator runs
    // whichever way the commit ends.
    commit.addOnCompleteListener(new CommitAndCloseListener(this));
    return commit;
  }
}
