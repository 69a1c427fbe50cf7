/*
 * Receives subscription details from the billing library and caches each one in PayManager.sku. It
 * writes price, description and id as a JSON array to PayManager.strings under the key
 * subscriptions, then invokes cc.iap.products with that key.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class QuerySubscriptionsListener implements com.android.billingclient.api.SkuDetailsResponseListener {

  final String callbackId;

  QuerySubscriptionsListener(String callbackId) {
    this.callbackId = callbackId;
  }

  @Override
  public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> products) {
    // getResponseCode() is not consulted; a null list throws in the loop, and the catch reports
    // null.
    try {
      JSONArray array = new JSONArray();
      for (com.android.billingclient.api.SkuDetails sku : products) {
        // A product and a subscription with the same getSku() share one slot in PayManager.sku.
        PayManager.sku.put(sku.getSku(), sku);
        JSONObject info = new JSONObject();
        info.put("p", sku.getPrice());
        info.put("d", sku.getDescription());
        info.put("id", sku.getSku());
        array.put(info);
      }
      String json = array.toString();
      // The callback uses the same cc.iap.products function as product queries; the second
      // argument, subscriptions, tells the script which stored string to read.
      PayManager.strings.put("subscriptions", json);
      PayManager.callback("cc.iap.products(\"" + callbackId + "\",\"subscriptions\")");
    } catch (Exception ex) {
      PayManager.callback("cc.iap.products(\"" + callbackId + "\",null)");
      Log.e(PayManager.TAG, "error populate products into json", ex);
    }
  }
}
