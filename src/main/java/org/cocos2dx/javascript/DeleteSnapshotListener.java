/*
 * Completion listener for a deletion started by DeleteSnapshotContinuation; on any outcome it
 * marks that continuation's callbackId closed on the shared coordinator, without logging or
 * inspecting the result.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class DeleteSnapshotListener implements OnCompleteListener<String> {
  final DeleteSnapshotContinuation deleteContinuation;

  DeleteSnapshotListener(DeleteSnapshotContinuation deleteContinuation) {
    this.deleteContinuation = deleteContinuation;
  }

  @Override
  public void onComplete(Task<String> task) {
    deleteContinuation.coordinator.setClosed(deleteContinuation.callbackId);
  }
}
