/*
 * Opens a snapshot from its metadata after an earlier task finishes and attaches the listener that
 * the coordinator creates for the given name. It returns the open task so callers can chain on its
 * DataOrConflict result.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class OpenMetadataClientContinuation implements Continuation<Void, Task<DataOrConflict<Snapshot>>> {

	final SnapshotCoordinator coordinator;
	final SnapshotsClient client;
	final SnapshotMetadata metadata;
	/**
	 * The key passed to createOpenListener, given separately because open(metadata) takes no name.
	 */
	final String name;

	OpenMetadataClientContinuation(
		final SnapshotCoordinator coordinator,
		final SnapshotsClient client,
		final SnapshotMetadata metadata,
		final String name) {

		this.coordinator = coordinator;
		this.client = client;
		this.metadata = metadata;
		this.name = name;
	}

	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Void> t) {
		// The incoming task t is never inspected, so the open is attempted whatever the previous
		// step's outcome.
		final Task<DataOrConflict<Snapshot>> openTask = client.open(metadata);
		openTask.addOnCompleteListener(coordinator.createOpenListener(name));
		return openTask;
	}
}
