/*
 * Save step driven by known metadata. Once the snapshot named by metadata is open, the result goes
 * through PlayManager.processOpenDataOrConflict. A snapshot that comes back is written with the
 * single-argument PlayManager.writeSnapshot(snapshot), and SnapshotSaveListener logs how that
 * write completes. A failed open is logged, and a null snapshot ends the step without a log line.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Once the snapshot named in metadata is open, this writes it, starting at retry count 0.
 */
final class SnapshotWriter implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot> > {
    /**
     * Only its unique name is read here, to name the snapshot given to processOpenDataOrConflict.
     */
    final SnapshotMetadata metadata;

    SnapshotWriter(SnapshotMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot> > task) {
        // A failed open writes nothing.
        if (!task.isSuccessful()) {
            Log.e(PlayManager.TAG, "There was a problem opening a file for writing!", task.getException());
            return;
        }
        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
        Snapshot snapshot = PlayManager.processOpenDataOrConflict(this.metadata.getUniqueName(), result, 0);

        if (snapshot == null) {
            return;
        } else {
            // Modify snapshot
            Log.d(PlayManager.TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
            PlayManager.writeSnapshot(snapshot)
                    .addOnCompleteListener( new SnapshotSaveListener(this));
        }
    }
}
