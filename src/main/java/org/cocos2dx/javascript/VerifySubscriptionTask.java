/*
 * Runnable that sends a subscription's orderId, signature, purchase JSON and token to the
 * verifyiab HTTPS function; VerifySubscriptionContinuation reports the answer and
 * VerifySubscriptionFailureListener reports failures under callbackId.
 */
package org.cocos2dx.javascript;

import java.util.HashMap;
import java.util.Map;

final class VerifySubscriptionTask implements Runnable {
  final String orderId;
  final String sign;
  final String json;
  final String token;
  final String callbackId;

  VerifySubscriptionTask(String orderId, String sign, String json, String token, String callbackId) {
    this.orderId = orderId;
    this.sign = sign;
    this.json = json;
    this.token = token;
    this.callbackId = callbackId;
  }

  @Override
  public void run() {
    Map<String, String> data = new HashMap<>();
    data.put("orderId", orderId);
    data.put("sign", sign);
    data.put("json", json);
    // The sub flag is 1 here and 0 in VerifyTask; it is the only field that separates subscription
    // checks from purchase checks sent to the same function.
    data.put("sub", "1");
    data.put("token", token);
    PayManager.firebaseFunctions
      .getHttpsCallable("verifyiab")
      .call(data)
      .continueWith(new VerifySubscriptionContinuation(this))
      .addOnCompleteListener(new VerifySubscriptionFailureListener(this));
  }
}
