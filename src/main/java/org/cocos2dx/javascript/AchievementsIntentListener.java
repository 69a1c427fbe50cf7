package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

final class AchievementsIntentListener implements OnSuccessListener<Intent> {
    AchievementsIntentListener() {
    }
    @Override
    public void onSuccess(Intent intent) {
        // 9005 equals RC_ACHIEVEMENT_UI, which onActivityResult never handles.
        PlayManager.context.startActivityForResult(intent, 9005);
    }
}
