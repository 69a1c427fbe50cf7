/*
 * Writes game data once the snapshot named snapshotName has been opened. It resolves any conflict
 * through PlayManager.processOpenDataOrConflict starting at retry count 0, decodes the cover image
 * from imagePath, and writes content as UTF-8 bytes with description through
 * PlayManager.writeSnapshot. The outcome of the write goes to a SnapshotWriteResultListener. A
 * failed open or a conflict that isn't resolved stops the save after a log line.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.nio.charset.Charset;

final class SnapshotWriteListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot> > {
    final String snapshotName;
    final String  imagePath;
    final String content;
    final String description;

    SnapshotWriteListener(String snapshotName, String imagePath,String content,String description) {
        this.snapshotName = snapshotName;
        this.imagePath = imagePath;
        this.content = content;
        this.description = description;
    }

    @Override
    public void onComplete( Task<SnapshotsClient.DataOrConflict<Snapshot> > task) {
        // A failed open, such as no signed-in account, writes nothing.
        if (!task.isSuccessful()) {
            Log.e(PlayManager.TAG, "There was a problem opening a file for writing!", task.getException());
            return;
        }
        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
        Snapshot snapshot = PlayManager.processOpenDataOrConflict(this.snapshotName, result, 0);

        if (snapshot == null) {
            Log.w(PlayManager.TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
            return;
        }

        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
        // that null is passed on as the cover image.
        Bitmap coverImage = BitmapFactory.decodeFile(imagePath);
        Log.d(PlayManager.TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());

        PlayManager.writeSnapshot(snapshot,content.getBytes(Charset.forName("UTF-8")),
                coverImage,this.description)
                .addOnCompleteListener(new SnapshotWriteResultListener(this));
    }

}
