package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

final class SelectSnapshotIntentListener implements OnSuccessListener<Intent> {

    SelectSnapshotIntentListener() {
    }

    @Override
    public void onSuccess(Intent intent) {
        // 9009 equals RC_SAVED_GAMES, which onActivityResult checks for the chosen save.
        PlayManager.context.startActivityForResult(intent, 9009);
    }
}
