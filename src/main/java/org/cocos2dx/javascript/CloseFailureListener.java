/*
 * Logs a failure to close a snapshot file, with the exception, under PlayManager's tag.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class CloseFailureListener implements OnFailureListener {

	@Override
	public void onFailure(Exception e) {
		Log.e(PlayManager.TAG, "There was a problem waiting for the file to close!", e);
	}
}
