/*
 * Chains opening a saved snapshot after an earlier Task<Void>. then() calls open on the client
 * with the stored metadata and conflict policy, regardless of the earlier task's outcome, and
 * returns the open task, which yields either the snapshot data or a conflict.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class OpenMetadataWithPolicyContinuation implements Continuation<Void, Task<SnapshotsClient.DataOrConflict<Snapshot>>> {
  final SnapshotCoordinator coordinator;
  final SnapshotsClient client;
  final SnapshotMetadata metadata;
  final int conflictPolicy;
  final String callbackId;

  OpenMetadataWithPolicyContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, SnapshotMetadata metadata, int conflictPolicy, String callbackId) {
    this.coordinator = coordinator;
    this.client = client;
    this.metadata = metadata;
    this.conflictPolicy = conflictPolicy;
    this.callbackId = callbackId;
  }

  @Override
  public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(Task<Void> task) {
    Task<SnapshotsClient.DataOrConflict<Snapshot>> open = client.open(metadata, conflictPolicy);
    // The listener comes from coordinator.createOpenListener(callbackId) and is attached before
    // the task is returned to the chain.
    open.addOnCompleteListener(coordinator.createOpenListener(callbackId));
    return open;
  }
}
