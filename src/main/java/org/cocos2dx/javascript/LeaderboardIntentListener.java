package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts the leaderboard intent from PlayManager's activity once building the intent succeeds.
 */
final class LeaderboardIntentListener implements OnSuccessListener<Intent> {
	@Override
	public void onSuccess(Intent intent) {

		PlayManager.context.startActivityForResult(intent, PlayManager.RC_LEADERBOARD_UI);
	}
}
