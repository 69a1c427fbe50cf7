/*
 * Reports failures of the subscription verification chain: it logs the exception and sends null to
 * cc.iap.verify for the task's callbackId.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class VerifySubscriptionFailureListener implements OnCompleteListener<String> {

  final VerifySubscriptionTask verifyTask;

  VerifySubscriptionFailureListener(VerifySubscriptionTask verifyTask) {
    this.verifyTask = verifyTask;
  }

  @Override
  public void onComplete(Task<String> task) {
    // Successful tasks were already reported by VerifySubscriptionContinuation, so they are
    // ignored here.
    if (!task.isSuccessful()) {
      Exception e = task.getException();
      Log.e(PayManager.TAG, "verify with server error", e);
      PayManager.callback("cc.iap.verify(\"" + verifyTask.callbackId + "\", null)");
    }
  }
}
