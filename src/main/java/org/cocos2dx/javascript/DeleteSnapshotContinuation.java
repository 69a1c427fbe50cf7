/*
 * Chains a snapshot deletion after an earlier Task<Void>. then() calls delete on the client with
 * the stored metadata whatever the earlier task's outcome, and returns the delete task so later
 * steps can follow it.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class DeleteSnapshotContinuation implements Continuation<Void, Task<String>> {
  final SnapshotCoordinator coordinator;
  final SnapshotsClient client;
  final SnapshotMetadata metadata;
  final String callbackId;

  DeleteSnapshotContinuation(SnapshotCoordinator coordinator, SnapshotsClient client, SnapshotMetadata metadata, String callbackId) {
    this.coordinator = coordinator;
    this.client = client;
    this.metadata = metadata;
    this.callbackId = callbackId;
  }

  @Override
  public Task<String> then(Task<Void> task) {
    Task<String> delete = client.delete(metadata);
    // DeleteSnapshotListener calls setClosed with callbackId when the deletion completes, whether
    // it succeeds or fails.
    delete.addOnCompleteListener(new DeleteSnapshotListener(this));
    return delete;
  }
}
