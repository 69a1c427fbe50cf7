package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts the sign-in intent from PlayManager's activity once building the intent succeeds.
 */
final class ShowSignInIntentListener implements OnSuccessListener<Intent> {
	@Override
	public void onSuccess(Intent btnSignInIntent) {

		// 9004 is the request code for the sign-in result
		PlayManager.context.startActivityForResult(btnSignInIntent, 9004);
	}
}
