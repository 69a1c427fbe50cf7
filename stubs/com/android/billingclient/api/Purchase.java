// Stand-in for the Play Billing client's purchase: a() payload, b() order id, c() original JSON, d() package name,
// e() state, f() token, g() signature, h() product id, i() acknowledged.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    final String type;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final String token;
    private final long purchaseTime = System.currentTimeMillis();

    Purchase(String type, String orderId, String packageName, String sku, String token) {
        this.type = type;
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.token = token;
    }

    public String a() {
        return "";
    }

    public String b() {
        return orderId;
    }

    public String c() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", purchaseTime).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String d() {
        return packageName;
    }

    /** 1: purchased (the stand-in store has no pending purchases). */
    public int e() {
        return 1;
    }

    public String f() {
        return token;
    }

    /** The stand-in store holds no signing key, so purchases are unsigned. */
    public String g() {
        return "";
    }

    public String h() {
        return sku;
    }

    public boolean i() {
        return false;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
