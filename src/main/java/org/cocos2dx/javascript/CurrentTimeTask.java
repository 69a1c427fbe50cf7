/*
 * Runnable that calls the getcurrenttime HTTPS function with an empty data map;
 * CurrentTimeContinuation reports a result and CurrentTimeFailureListener reports a failure, both
 * keyed by callbackId.
 */
package org.cocos2dx.javascript;

import java.util.HashMap;
import java.util.Map;

final class CurrentTimeTask implements Runnable {
  final String callbackId;

  CurrentTimeTask(String callbackId) {
    this.callbackId = callbackId;
  }

  @Override
  public void run() {
    Map<String, String> data = new HashMap<>();
    PayManager.firebaseFunctions
      .getHttpsCallable("getcurrenttime")
      .call(data)
      .continueWith(new CurrentTimeContinuation(this))
      .addOnCompleteListener(new CurrentTimeFailureListener(this));
  }
}
