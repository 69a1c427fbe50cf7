package org.cocos2dx.javascript;

import android.util.Log;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class PurchasesUpdateListener implements com.android.billingclient.api.H {

  @Override
  public void a(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
    // Script status codes are 1 with the UUID key of the JSON list, -1 if building the list
    // throws, and -2 when getResponseCode() is non-zero or purchases is null.
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      try {
        JSONArray array = new JSONArray();
        for (com.android.billingclient.api.Purchase purchase : purchases) {
          // Cached in PayManager.ppp keyed by b(); a repeated key replaces the earlier entry.
          PayManager.ppp.put(purchase.b(), purchase);
          JSONObject info = new JSONObject();
          info.put("payload", purchase.a());
          info.put("id", purchase.b());
          info.put("packagename", purchase.d());
          info.put("sign", purchase.g());
          info.put("sku", purchase.h());
          info.put("ack", purchase.i());
          info.put("state", purchase.e());
          info.put("token", purchase.f());
          info.put("json", purchase.c());
          array.put(info);
        }
        String json = array.toString();

        String uuid = UUID.randomUUID().toString();
        PayManager.strings.put(uuid, json);
        // Reports go to PayManager.lastCallbackID as it stands when this fires.
        PayManager.callback("cc.iap.purchased(\"" + PayManager.lastCallbackID + "\",1,\"" + uuid + "\")");
      } catch (Exception ex) {
        PayManager.callback("cc.iap.purchased(\"" + PayManager.lastCallbackID + "\", -1, null)");
        Log.e(PayManager.TAG, "error populate purchase into json", ex);
      }
    } else {
      PayManager.callback("cc.iap.purchased(\"" + PayManager.lastCallbackID + "\", -2, null)");
    }
  }
}
