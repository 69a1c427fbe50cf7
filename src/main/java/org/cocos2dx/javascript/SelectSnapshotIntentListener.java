/*
 * Success callback for the snapshot picker that showSavedGame starts. The chosen save returns
 * through onActivityResult as a cc.play.loadfilename callback.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

final class SelectSnapshotIntentListener implements OnSuccessListener<Intent> {

    SelectSnapshotIntentListener() {
    }

    @Override
    public void onSuccess(Intent intent) {
        // onActivityResult checks RC_SAVED_GAMES for the chosen save.
        PlayManager.context.startActivityForResult(intent, PlayManager.RC_SAVED_GAMES);
    }
}
