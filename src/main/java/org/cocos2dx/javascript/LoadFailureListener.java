/*
 * Logs, with the exception, a failed snapshot open started by OpenSnapshotContinuation.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class LoadFailureListener implements OnFailureListener {
	final OpenSnapshotContinuation opener;

	LoadFailureListener(OpenSnapshotContinuation opener) {
		this.opener = opener;
	}

	@Override
	public void onFailure(Exception exception) {
		// This listener only logs; the failed task itself is left unchanged.
		Log.e(PlayManager.TAG, "Load snapshot failed", exception);
	}
}
