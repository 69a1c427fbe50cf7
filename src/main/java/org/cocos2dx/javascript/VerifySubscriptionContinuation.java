/*
 * Converts the verifyiab result for a subscription into a script callback. It packs the result
 * string and orderId into JSON, stores it in PayManager.strings under a fresh UUID and hands that
 * UUID to cc.iap.verify.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class VerifySubscriptionContinuation implements Continuation<com.google.firebase.functions.HttpsCallableResult, String> {
  final VerifySubscriptionTask verifyTask;

  VerifySubscriptionContinuation(VerifySubscriptionTask verifyTask) {
    this.verifyTask = verifyTask;
  }

  @Override
  public String then(Task<com.google.firebase.functions.HttpsCallableResult> task) throws JSONException {
    String result = (String) task.getResult().getData();
    String uuid = UUID.randomUUID().toString();
    JSONObject json = new JSONObject();
    json.put("result", result);
    json.put("orderId", verifyTask.orderId);
    // The random UUID key gives each verification its own entry, so concurrent verifications don't
    // overwrite each other's JSON.
    PayManager.strings.put(uuid, json.toString());
    PayManager.callback("cc.iap.verify(\"" + verifyTask.callbackId + "\", \"" + uuid + "\")");
    return result;
  }
}
