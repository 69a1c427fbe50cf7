package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Task Continuation that opens the snapshot with the specified name. If
 * {@code create} is true, then this will create a new snapshot if none with
 * the specified one exists.
 */
class OpenWithFlagsContinuation
	implements Continuation<Void, Task<DataOrConflict<Snapshot>>> {
	final SnapshotCoordinator coordinator;
	final SnapshotsClient client;
	final String snapshotName;
	final boolean create;
	final int conflictPolicy;

	OpenWithFlagsContinuation(final SnapshotCoordinator coordinator,
							  final SnapshotsClient snapshotsClient,
							  final String snapshotName,
							  final boolean create,
							  final int conflictPolicy) {
		this.coordinator = coordinator;
		this.client = snapshotsClient;
		this.snapshotName = snapshotName;
		this.create = create;
		this.conflictPolicy = conflictPolicy;
	}

	// Once the task completes, return a task to open the snapshot.
	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Void> task) {
		// Same as the by-name open, but with SnapshotsClient's conflict resolution policy. The
		// incoming task is never inspected.
		final Task<DataOrConflict<Snapshot>> openTask = client.open(
			snapshotName, create, conflictPolicy);

		// The listener is keyed by the same snapshotName passed to open, so the two must match for
		// the coordinator's tracking.
		openTask.addOnCompleteListener(coordinator.createOpenListener(snapshotName));
		return openTask;
	}
}
