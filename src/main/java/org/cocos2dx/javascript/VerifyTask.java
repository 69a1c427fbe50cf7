/*
 * Runnable that sends a one-off purchase's orderId, signature, purchase JSON and token to the
 * verifyiab HTTPS function; VerifyPurchaseContinuation reports the result and
 * VerifyFailureListener reports failures, both under callbackId.
 */
package org.cocos2dx.javascript;

import java.util.HashMap;
import java.util.Map;

final class VerifyTask implements Runnable {
  final String orderId;
  final String sign;
  final String json;
  final String token;
  final String callbackId;

  VerifyTask(String orderId, String sign, String json, String token, String callbackId) {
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
    // sub is 0 for purchases; VerifySubscriptionTask sends 1 to the same function for
    // subscriptions.
    data.put("sub", "0");
    data.put("token", token);
    PayManager.firebaseFunctions
      .getHttpsCallable("verifyiab")
      .call(data)
      .continueWith(new VerifyPurchaseContinuation(this))
      .addOnCompleteListener(new VerifyFailureListener(this));
  }
}
