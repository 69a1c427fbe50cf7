/*
 * Success callback for the achievements task that showAchievements starts. It launches the
 * returned intent for a result on the activity shared through PlayManager.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

final class AchievementsIntentListener implements OnSuccessListener<Intent> {
    AchievementsIntentListener() {
    }
    @Override
    public void onSuccess(Intent intent) {
        // onActivityResult never handles RC_ACHIEVEMENT_UI.
        PlayManager.context.startActivityForResult(intent, PlayManager.RC_ACHIEVEMENT_UI);
    }
}
