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
class OpenByNameContinuation
	implements Continuation<Void, Task<DataOrConflict<Snapshot>>> {
	final SnapshotCoordinator coordinator;
	final SnapshotsClient client;
	final String snapshotName;
	final boolean create;

	OpenByNameContinuation(final SnapshotCoordinator coordinator,
						   final SnapshotsClient snapshotsClient,
						   final String snapshotName,
						   final boolean create) {
		this.coordinator = coordinator;
		this.client = snapshotsClient;
		this.snapshotName = snapshotName;
		this.create = create;
	}

	// Once the task completes, return a task to open the snapshot.
	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Void> task) {
		// The incoming task is never read, so the open runs even if the earlier step failed.
		final Task<DataOrConflict<Snapshot>> openTask = client.open(
			snapshotName, create);

		// The listener gets the same snapshotName passed to open. Both must stay in step, or the
		// coordinator tracks the wrong snapshot.
		openTask.addOnCompleteListener(coordinator.createOpenListener(snapshotName));
		return openTask;
	}
}
