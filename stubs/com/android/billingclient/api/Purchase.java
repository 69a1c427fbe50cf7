// Stand-in for the Play Billing client's purchase.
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
    /**
     * Taken when this stub object is built; the Play Billing library reads purchaseTime from the
     * purchase JSON instead.
     */
    private final long purchaseTime = System.currentTimeMillis();

    Purchase(String type, String orderId, String packageName, String sku, String token) {
        this.type = type;
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.token = token;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", purchaseTime).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    /** 1: purchased (the stand-in store has no pending purchases). */
    public int getPurchaseState() {
        return 1;
    }

    public String getPurchaseToken() {
        return token;
    }

    /** The stand-in store holds no signing key, so purchases are unsigned. */
    public String getSignature() {
        return "";
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always false in this stub; the Play Billing library reads the acknowledged flag from the
     * purchase JSON.
     */
    public boolean isAcknowledged() {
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
