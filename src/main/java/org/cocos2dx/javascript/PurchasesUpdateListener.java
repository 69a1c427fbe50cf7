package org.cocos2dx.javascript;

import android.util.Log;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class PurchasesUpdateListener implements com.android.billingclient.api.PurchasesUpdatedListener {

  @Override
  public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
    // Script status codes are 1 with the UUID key of the JSON list, -1 if building the list
    // throws, and -2 when getResponseCode() is non-zero or purchases is null.
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      try {
        JSONArray array = new JSONArray();
        for (com.android.billingclient.api.Purchase purchase : purchases) {
          // Cached in PayManager.ownedPurchases keyed by getOrderId(); a repeated key replaces the earlier entry.
          PayManager.ownedPurchases.put(purchase.getOrderId(), purchase);
          JSONObject info = new JSONObject();
          info.put("payload", purchase.getDeveloperPayload());
          info.put("id", purchase.getOrderId());
          info.put("packagename", purchase.getPackageName());
          info.put("sign", purchase.getSignature());
          info.put("sku", purchase.getSku());
          info.put("ack", purchase.isAcknowledged());
          info.put("state", purchase.getPurchaseState());
          info.put("token", purchase.getPurchaseToken());
          info.put("json", purchase.getOriginalJson());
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
