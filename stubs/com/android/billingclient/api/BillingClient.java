// Stand-in for the Play Billing client: an in-memory store whose products come from a catalogue file; it sells nothing
// unless a test calls sellForTest. Callbacks are delivered on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ERROR = 6;
    static final int ITEM_NOT_OWNED = 8;
    private static final String TAG = "BillingClient";

    /** Product ids a test allowed to be sold, one sale each. */
    private static final List<String> forSale = new ArrayList<String>();
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private static int orders;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test-only: the next billing flow for this product id ends paid. */
    public static synchronized void sellForTest(String skuId) {
        forSale.add(skuId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds: the client becomes ready on the next main-looper turn and reports OK, where
     * the real client can fail setup or report a disconnection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        Log.i(TAG, "connecting");
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.i(TAG, "connected");
                stateListener.onBillingSetupFinished(new BillingResult(OK));
            }
        });
    }

    /**
     * No purchase screen is shown. The flow ends paid only if sellForTest queued this product id,
     * and otherwise reports USER_CANCELED with a null list, as if the user backed out.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = sell(params.skuDetails, activity.getPackageName());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener skuListener) {
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        int code = OK;
        try {
            JSONArray catalogue = readCatalogue();
            for (String sku : params.skus) {
                for (int i = 0; i < catalogue.length(); i++) {
                    JSONObject item = catalogue.getJSONObject(i);
                    if (sku.equals(item.getString("id")) && item.getString("type").equals(params.type)) {
                        found.add(new SkuDetails(sku, params.type, item.getString("price"), item.getString("description")));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "unreadable catalogue", e);
            code = ERROR;
            found = null;
        }
        final BillingResult result = new BillingResult(code);
        final List<SkuDetails> list = found;
        main.post(new Runnable() {
            @Override
            public void run() {
                skuListener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> list = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.type.equals(type)) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final int code = consume(params.purchaseToken) ? OK : ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
            }
        });
    }

    private static synchronized Purchase sell(SkuDetails skuDetails, String packageName) {
        if (!forSale.remove(skuDetails.sku)) {
            return null;
        }
        orders++;
        Purchase purchase = new Purchase(skuDetails.type, "GPA.0000-0000-0000-" + orders, packageName, skuDetails.sku,
                UUID.randomUUID().toString());
        owned.add(purchase);
        return purchase;
    }

    private static synchronized boolean consume(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return owned.remove(purchase);
            }
        }
        return false;
    }

    /** The catalogue file named by the system property billing.catalogue: [{id, type, price, description}]. */
    private static JSONArray readCatalogue() throws Exception {
        String path = System.getProperty("billing.catalogue");
        if (path == null || !new File(path).isFile()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without any check, unlike the real library, whose build throws
         * IllegalArgumentException when no listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
