/*
 * Opens a snapshot by its metadata, after an earlier Result task, through the shared
 * SnapshotCoordinator and the PlayManager snapshots client, and logs any failure.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class OpenMetadataContinuation implements Continuation<Result, Task<DataOrConflict<Snapshot>>> {
	final SnapshotMetadata metadata;

	OpenMetadataContinuation(final SnapshotMetadata m) {
		metadata = m;
	}

	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Result> t) {
		// The open goes through SnapshotCoordinator.getInstance(), the single shared coordinator,
		// instead of calling the client directly.
		Task<DataOrConflict<Snapshot>> task = SnapshotCoordinator.getInstance()
				.open(PlayManager.getSnapshotClient(), metadata);

		// The listener only logs; the returned task still fails, so chained callers see the error.
		task.addOnFailureListener(new MetadataLoadFailureListener(this));

		return task;
	}
}
