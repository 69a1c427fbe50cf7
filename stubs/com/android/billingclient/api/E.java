// Stand-in for the Play Billing client's consume listener.
package com.android.billingclient.api;

public interface E {
    void a(BillingResult billingResult, String purchaseToken);
}
