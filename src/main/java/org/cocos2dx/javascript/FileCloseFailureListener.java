/*
 * Logs a failure to close a snapshot file, with the exception, under PlayManager's tag. It keeps
 * no state and takes no other action.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class FileCloseFailureListener implements OnFailureListener {
	@Override
	public void onFailure(Exception exception) {
		Log.e(PlayManager.TAG, "There was a problem waiting for the file to close!", exception);
	}
}
