package org.cocos2dx.javascript;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SignOutListener implements OnCompleteListener<Void> {
	@Override
	public void onComplete(Task<Void> task) {
		// onComplete runs on failure too, so these fields are cleared whatever the sign-out result.
		PlayManager.signedInAccount = null;
		PlayManager.playersClient = null;
		PlayManager.snapshotsClient = null;
	}
}
