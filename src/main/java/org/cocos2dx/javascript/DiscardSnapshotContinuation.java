/*
 * Runs after an earlier task to discard a snapshot's unsaved changes and close it through
 * SnapshotsClient. SnapshotCloseListener then marks the snapshot closed in the coordinator, and
 * the returned task lets later steps wait for the close.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class DiscardSnapshotContinuation implements Continuation<Void, Task<Void>> {

	final SnapshotCoordinator coordinator;
	final SnapshotsClient client;
	final Snapshot snapshot;

	DiscardSnapshotContinuation(
		final SnapshotCoordinator coordinator,
		final SnapshotsClient client,
		final Snapshot snapshot) {
		this.coordinator = coordinator;
		this.client = client;
		this.snapshot = snapshot;
	}

	// Close the open snapshot, returning an operation that succeeds
	// once it is closed.
	@Override
	public Task<Void> then(Task<Void> task) {
		// The incoming task is not inspected, so the discard runs even if the earlier step failed.
		final Task<Void> closeTask = client.discardAndClose(snapshot);
		// The listener runs on success and on failure, so the coordinator is updated whichever way
		// the close ends.
		closeTask.addOnCompleteListener(new SnapshotCloseListener(this));
		return closeTask;
	}
}
