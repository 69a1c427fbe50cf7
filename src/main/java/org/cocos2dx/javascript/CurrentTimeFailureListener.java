/*
 * Handles the failure side of the current-time chain: it logs the exception and reports null to
 * cc.iap.currenttime for the same callbackId.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class CurrentTimeFailureListener implements OnCompleteListener<String> {

  final CurrentTimeTask currentTimeTask;

  CurrentTimeFailureListener(CurrentTimeTask currentTimeTask) {
    this.currentTimeTask = currentTimeTask;
  }

  @Override
  public void onComplete(Task<String> task) {
    // Successful tasks are skipped because CurrentTimeContinuation has already made the callback
    // for them.
    if (!task.isSuccessful()) {
      Exception e = task.getException();
      Log.e(PayManager.TAG, "get server time error", e);
      PayManager.callback("cc.iap.currenttime(\"" + currentTimeTask.callbackId + "\", null)");
    }
  }
}
