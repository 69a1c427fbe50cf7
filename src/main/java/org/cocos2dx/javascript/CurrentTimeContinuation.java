/*
 * Turns a successful getcurrenttime function call into a script callback: the returned data goes
 * to cc.iap.currenttime with the task's callbackId and is also returned down the chain.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

class CurrentTimeContinuation implements Continuation<com.google.firebase.functions.HttpsCallableResult, String> {
  final CurrentTimeTask currentTimeTask;

  CurrentTimeContinuation(CurrentTimeTask currentTimeTask) {
    this.currentTimeTask = currentTimeTask;
  }

  @Override
  public String then(Task<com.google.firebase.functions.HttpsCallableResult> task) {
    // If the call failed, getResult() throws, which fails the continued task and lets
    // CurrentTimeFailureListener report null.
    String result = (String) task.getResult().getData();
    String uuid = UUID.randomUUID().toString();
    PayManager.strings.put(uuid, result);
    PayManager.callback("cc.iap.currenttime(\"" + currentTimeTask.callbackId + "\", \"" + result + "\")");
    return result;
  }
}
