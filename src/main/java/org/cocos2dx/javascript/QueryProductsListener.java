/*
 * Receives in-app product details from the billing library and caches each one in PayManager.sku.
 * It writes price, description and id as a JSON array to PayManager.strings under the fixed key
 * products, then tells the script through cc.iap.products.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class QueryProductsListener implements com.android.billingclient.api.SkuDetailsResponseListener {

  final String callbackId;

  QueryProductsListener(String callbackId) {
    this.callbackId = callbackId;
  }

  @Override
  public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> products) {
    // The response code is not checked; a null products list throws in the loop and is reported
    // through the catch as null.
    try {
      JSONArray array = new JSONArray();
      for (com.android.billingclient.api.SkuDetails sku : products) {
        // Each entry is cached in PayManager.sku keyed by getSku(), and a repeated key replaces the
        // earlier entry.
        PayManager.sku.put(sku.getSku(), sku);
        JSONObject info = new JSONObject();
        info.put("p", sku.getPrice());
        info.put("d", sku.getDescription());
        info.put("id", sku.getSku());
        array.put(info);
      }
      String json = array.toString();
      // Because the key is fixed, each query replaces the previous product JSON; the script reads
      // it back by the name passed in the callback.
      PayManager.strings.put("products", json);
      PayManager.callback("cc.iap.products(\"" + callbackId + "\",\"products\")");
    } catch (Exception ex) {
      PayManager.callback("cc.iap.products(\"" + callbackId + "\",null)");
      Log.e(PayManager.TAG, "error populate products into json", ex);
    }
  }
}
