package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

/**
 * After a successful open, this hands the contents to JavaScript by key and then discards and
 * closes the snapshot.
 */
final class SnapshotLoadSuccessListener implements OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot> > {
    final String snapshotName;
    final String callbackId;

    SnapshotLoadSuccessListener(String snapshotName, String callbackId) {
        this.snapshotName = snapshotName;
        this.callbackId = callbackId;
    }

    @Override
    public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot>
                                  dataOrConflict) {
        Snapshot snapshot = PlayManager.processOpenDataOrConflict(snapshotName, dataOrConflict, 0);
        if ( snapshot == null ) {
            Log.w(PlayManager.TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
        } else {
            try {
                byte[] data = snapshot.getSnapshotContents().readFully();
                // The contents are parked in PlayManager.saved under a random UUID. Only the key
                // goes into the script, for example cc.play.load("u1","slot1","<uuid>"), so save
                // data is never embedded in script text.
                String key = UUID.randomUUID().toString();
                // new String(data) decodes with the platform default charset, UTF-8 on Android,
                // which matches the UTF-8 bytes SnapshotWriteListener writes.
                PlayManager.saved.put(key,new String(data));
                String str = "cc.play.load(\""+callbackId+"\",\""+snapshotName+"\",\""+key+"\")";
                PlayManager.callback(str);
                Log.i(PlayManager.TAG,"Snapshot loaded.");
            } catch (IOException io) {
                Log.e(PlayManager.TAG, "Error while reading snapshot contents: " + io.getMessage());
                String str = "cc.play.load(\""+ callbackId +"\",\""+ snapshotName +"\",null)";
                PlayManager.callback(str);
            }
        }
        // Close open snapshot. Only a load that handed out no contents reports a failed close, so
        // a loaded key is never followed by null.
        Task<Void> close = SnapshotCoordinator.getInstance().discardAndClose(PlayManager.getSnapshotClient(), snapshot);
        if (snapshot == null) {
            close.addOnFailureListener(new SnapshotLoadFailureListener(this));
        }
    }

}
