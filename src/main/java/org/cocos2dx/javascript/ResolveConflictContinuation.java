/*
 * After an earlier task finishes, resolves a snapshot conflict by submitting the chosen snapshot
 * for the given ID. It returns the resolve task so callers can chain on its result, which may
 * itself hold another conflict. If the resolve fails, ResolveConflictListener marks conflictId
 * closed in the coordinator.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class ResolveConflictContinuation implements Continuation<Void, Task<DataOrConflict<Snapshot>>> {

	final SnapshotCoordinator coordinator;
	final SnapshotsClient client;
	/**
	 * The ID passed to resolveConflict, separate from conflictId, which is the coordinator key
	 * closed on failure.
	 */
	final String snapshotId;
	final Snapshot snapshot;
	final String conflictId;

	ResolveConflictContinuation(
		final SnapshotCoordinator coordinator,
		final SnapshotsClient client,
		final String snapshotId,
		final Snapshot snapshot,
		final String conflictId) {
		this.coordinator = coordinator;
		this.client = client;
		this.snapshotId = snapshotId;
		this.snapshot = snapshot;
		this.conflictId = conflictId;
	}

	// Resolve the conflict with the given snapshot; on failure the snapshot is marked closed.
	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Void> task) {
		// The incoming task is not inspected, so the resolve runs whatever the previous step's
		// outcome.
		final Task<DataOrConflict<Snapshot>> resolveTask = client.resolveConflict(snapshotId, snapshot);
		resolveTask.addOnCompleteListener(new ResolveConflictListener(this));
		return resolveTask;
	}
}
