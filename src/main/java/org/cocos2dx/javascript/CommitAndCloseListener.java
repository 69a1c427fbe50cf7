/*
 * Completion listener for a commit started by CommitAndCloseContinuation; it logs, then marks that
 * continuation's callbackId closed on the shared coordinator.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class CommitAndCloseListener implements OnCompleteListener<SnapshotMetadata> {
  final CommitAndCloseContinuation commitContinuation;

  CommitAndCloseListener(CommitAndCloseContinuation commitContinuation) {
    this.commitContinuation = commitContinuation;
  }

  @Override
  public void onComplete(Task<SnapshotMetadata> task) {
    Log.d("SnapshotCoordinator", "CommitAndClose complete, closing " + commitContinuation.callbackId);
    // The task's success is not checked, so a failed commit also reaches setClosed.
    commitContinuation.coordinator.setClosed(commitContinuation.callbackId);
  }
}
