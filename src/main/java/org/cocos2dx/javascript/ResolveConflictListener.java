/*
 * Watches a conflict-resolve task and, only when it fails, marks the conflict's ID closed in the
 * coordinator.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ResolveConflictListener implements OnCompleteListener<DataOrConflict<Snapshot>> {
	final ResolveConflictContinuation resolver;

	ResolveConflictListener(final ResolveConflictContinuation resolver) {
		this.resolver = resolver;
	}

	@Override
	public void onComplete(Task<DataOrConflict<Snapshot>> task) {
		// On success nothing changes here; a result that holds another conflict still counts as a
		// successful task.
		if (!task.isSuccessful()) {
			resolver.coordinator.setClosed(resolver.conflictId);
		}
	}
}
