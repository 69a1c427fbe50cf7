/*
 * Marks a discarded snapshot closed in the coordinator, under the snapshot's unique name and after
 * logging it, once its discard-and-close task completes.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SnapshotCloseListener implements OnCompleteListener<Void> {
	final DiscardSnapshotContinuation opener;

	SnapshotCloseListener(final DiscardSnapshotContinuation opener) {
		this.opener = opener;
	}

	// Put the snapshot in the closed state once close has
	// completed.
	@Override
	public void onComplete(Task<Void> t) {
		Log.d("SnapshotCoordinator", "Closed " + opener.snapshot.getMetadata().getUniqueName());
		// onComplete fires on failure too, so a failed close still marks the name closed.
		opener.coordinator.setClosed(opener.snapshot.getMetadata().getUniqueName());
	}
}
