/*
 * Receives the billing library's consume result and reports it to the script side through
 * PayManager.callback as cc.iap.consumed, with the callbackId given at construction and a success
 * flag.
 */
package org.cocos2dx.javascript;

final class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {
  final String callbackId;

  ConsumeResponseListener(String callbackId) {
    this.callbackId = callbackId;
  }

  @Override
  public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
    // Reports 1 to the script only when getResponseCode() returns 0; any other value reports 0.
    if (billingResult.getResponseCode() == 0) {
      PayManager.callback("cc.iap.consumed(\"" + callbackId + "\",1)");
    } else {
      PayManager.callback("cc.iap.consumed(\"" + callbackId + "\",0)");
    }
  }
}
