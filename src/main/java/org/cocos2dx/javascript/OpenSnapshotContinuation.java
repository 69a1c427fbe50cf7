/*
 * After an earlier Result task, opens the snapshot with the stored name through the shared
 * coordinator, creating it if it is missing, and logs failures with LoadFailureListener.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class OpenSnapshotContinuation implements Continuation<Result, Task<DataOrConflict<Snapshot>>> {
	final String snapshotName;

	OpenSnapshotContinuation(final String name) {
		snapshotName = name;
	}

	@Override
	public Task<DataOrConflict<Snapshot>> then(Task<Result> t) {
		// The incoming task t is not inspected.
		Task<DataOrConflict<Snapshot>> task = SnapshotCoordinator.getInstance()
				.open(PlayManager.getSnapshotClient(), snapshotName, true);

		task.addOnFailureListener(new LoadFailureListener(this));

		return task;
	}
}
