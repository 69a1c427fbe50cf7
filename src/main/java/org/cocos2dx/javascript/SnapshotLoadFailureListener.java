/*
 * Failure handler for a snapshot load step: it logs the exception, then tells the script the load
 * produced nothing by calling cc.play.load with the loader's callback id, the snapshot name and
 * null.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class SnapshotLoadFailureListener implements OnFailureListener {
    final SnapshotLoadSuccessListener loader;

    SnapshotLoadFailureListener(SnapshotLoadSuccessListener loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Exception exception) {
        Log.e(PlayManager.TAG, "Load snapshot failed ",exception);
        // For example: cc.play.load("u1","slot1",null).
        String str = "cc.play.load(\""+loader.callbackId+"\",\""+loader.snapshotName+"\",null)";
        PlayManager.callback(str);
    }
}
