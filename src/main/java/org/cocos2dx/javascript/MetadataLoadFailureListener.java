/*
 * Logs, with the exception, a failed snapshot open started by OpenMetadataContinuation.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class MetadataLoadFailureListener implements OnFailureListener {
	final OpenMetadataContinuation opener;

	MetadataLoadFailureListener(OpenMetadataContinuation opener) {
		this.opener = opener;
	}

	@Override
	public void onFailure(Exception exception) {
		// The message is the same as for opens by name, so the log alone does not show which kind
		// of open failed.
		Log.e(PlayManager.TAG, "Load snapshot failed", exception);
	}
}
