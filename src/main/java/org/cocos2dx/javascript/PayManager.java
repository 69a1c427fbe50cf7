/*
 * Connects the game's script layer to Google Play Billing. Script calls connect first, then
 * queries product details, starts purchase flows, lists owned purchases and consumes them. Answers
 * go back asynchronously: each call passes a uuid to a listener or task, and callback evaluates
 * script text such as cc.iap.purchased(...) on the GL thread. All state is static and shared,
 * including the activity, the billing client, the connection flags, and the caches of sku details
 * and owned purchases. Every billing call uses billingClient and context directly, so connect must
 * have run before any of them.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayManager {
    static AppActivity context;
    static  BillingClient billingClient;
    static  com.google.firebase.functions.FirebaseFunctions firebaseFunctions;
    /**
     * getStringFromUUID reads values from this map by key. If the keys "products" or
     * "subscriptions" are already present, getProducts and getSubProducts answer at once and skip
     * the query.
     */
    static HashMap<String, String> strings =new HashMap<String,String>();
    /**
     * With connecting, this gates connect: startConnection runs only while both flags are false.
     */
    static boolean connected=false;
    static boolean connecting=false;
    /**
     * SkuDetails keyed by sku id. purchase and subscribe can start a flow only for ids found here;
     * any other id is answered with a result of 0.
     */
    static HashMap<String, SkuDetails> sku = new HashMap<String,SkuDetails>();
    static HashMap<String, Purchase> ownedPurchases = new HashMap<String,Purchase>();
    /**
     * Four threads run the verify and current-time tasks off the caller's thread. The 1 ms delay
     * used when scheduling them means they start as soon as a thread is free.
     */
    static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(4);

    static String TAG="PayManager";
    /**
     * Holds one id only, so a second purchase or subscribe started before the first finishes
     * overwrites the earlier id.
     */
    static String lastCallbackID;
    /**
     * cmd is script source, evaluated on the GL thread. It is dropped without notice while context
     * is null, which is the case before connect.
     */
    static void callback(String cmd)
    {
        if(context!=null) {
            context.runOnGLThread(new EvalStringTask(cmd));
        }
    }

    /**
     * Stays false before connect has built the client, and also while the connection is not yet
     * established.
     */
    static boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Each call replaces context, but the Functions instance and billing client are created only
     * once. The PurchasesUpdateListener set on the builder is the object that receives purchase
     * results.
     */
    static void connect(AppActivity ctx)
    {
        context = ctx;
        if(firebaseFunctions==null) {
            firebaseFunctions = com.google.firebase.functions.FirebaseFunctions.getInstance();
        }
        if(billingClient==null) {

            BillingClient.Builder billingBuilder =  BillingClient.newBuilder(ctx);
            billingBuilder.enablePendingPurchases();
            billingBuilder.setListener(new PurchasesUpdateListener());
            billingClient =billingBuilder.build();
        }
        if( !connected && !connecting ) {
            connecting = true;
            // The ResetConnectingTask fires 20 seconds after each attempt, and its handle goes to
            // the connection listener along with the attempt.
            ScheduledFuture timeoutHandle = scheduledExecutorService.schedule(new ResetConnectingTask(), 20, TimeUnit.SECONDS);
            billingClient.startConnection(new PayConnectionListener(timeoutHandle));
        }
    }

    /**
     * Stores uuid in lastCallbackID and opens the billing UI with the cached details. An unknown
     * skuId never reaches billing and is answered at once with cc.iap.purchased(uuid,0).
     */
    public static void purchase(String uuid , String skuId)
    {
        if(sku.containsKey(skuId)) {
            lastCallbackID=uuid;
            BillingFlowParams.Builder builder =BillingFlowParams.newBuilder();
            builder.setSkuDetails( sku.get(skuId) );
            BillingFlowParams purchaseParams=builder.build();
            billingClient.launchBillingFlow(context, purchaseParams);
        }
        else
        {
            callback("cc.iap.purchased(\""+uuid+"\",0)");
        }
    }

    /**
     * The same steps as purchase. Whether the flow is a subscription comes only from the
     * SkuDetails, which getSubProducts queried with type "subs".
     */
    public static void subscribe(String uuid , String skuId)
    {
        if(sku.containsKey(skuId)) {
            lastCallbackID=uuid;
            BillingFlowParams.Builder builder =BillingFlowParams.newBuilder();
            builder.setSkuDetails( sku.get(skuId) );
            BillingFlowParams purchaseParams=builder.build();
            billingClient.launchBillingFlow(context, purchaseParams);
        }
        else
        {
            callback("cc.iap.purchased(\""+uuid+"\",0)");
        }
    }

    /**
     * Returns "" both for a missing key and for a null value, so a caller cannot tell either case
     * from a stored empty string.
     */
    public static String getStringFromUUID(String uuid)
    {
        if(strings.containsKey(uuid) && strings.get(uuid)!=null)
        {
            return strings.get(uuid);
        }
        return "";
    }



    /**
     * Results arrive later through QueryProductsListener, which gets the uuid. No answer is sent
     * from here unless the "products" key is already cached.
     */
    public static void getProducts(String uuid,String iapIds)
    {
        if(strings.containsKey("products"))
        {
            callback("cc.iap.products(\""+uuid+"\",\"products\")");
        }
        else
        {
            // Empty ids are skipped. For example, "a,,b" splits into ["a", "", "b"], and only a
            // and b reach skuList.
            String[] products = iapIds.split(",");
            List<String> skuList = new ArrayList<String>();
            for(String product:products)
            {
                if(product!=null && product.length()>0) skuList.add(product);
            }
            SkuDetailsParams.Builder paramsBuilder=SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skuList);
            paramsBuilder.setType("inapp");
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new QueryProductsListener(uuid) );
        }
    }


    /**
     * Mirrors getProducts with the "subs" type, the "subscriptions" cache key and
     * QuerySubscriptionsListener.
     */
    public static void getSubProducts(String uuid,String iapIds)
    {
        if(strings.containsKey("subscriptions"))
        {
            callback("cc.iap.products(\""+uuid+"\",\"subscriptions\")");
        }
        else
        {
            String[] products = iapIds.split(",");
            List<String> skuList = new ArrayList<String>();
            for(String product:products)
            {
                if(product!=null && product.length()>0) skuList.add(product);
            }
            SkuDetailsParams.Builder paramsBuilder=SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skuList);
            paramsBuilder.setType("subs");
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new QuerySubscriptionsListener(uuid) );
        }
    }

    /**
     * Returns at once; the work runs on the pool. VerifyTask takes orderId, signature and
     * signedData in a different order from this method's parameters, so keep the two orders in
     * line when editing either.
     */
    public static void verifyPurchase(String signedData,String signature,String orderId,String purchaseToken,String uuid) {
        scheduledExecutorService.schedule(new VerifyTask(orderId,signature,signedData,purchaseToken,uuid), 1, TimeUnit.MILLISECONDS);
    }

    /**
     * Same scheduling as verifyPurchase, using VerifySubscriptionTask and the same argument
     * reordering.
     */
    public static void verifySubscription(String signedData,String signature,String orderId,String purchaseToken,String uuid) {
        scheduledExecutorService.schedule(new VerifySubscriptionTask(orderId,signature,signedData,purchaseToken,uuid), 1, TimeUnit.MILLISECONDS);
    }

    /**
     * Blocking query of owned "inapp" purchases. Each purchase is also cached in ownedPurchases,
     * the map consume() reads. Any JSON error returns "[]" instead of a partial list.
     */
    public static String getPurchase()
    {
        final List<Purchase>  purchases = billingClient.queryPurchases("inapp").getPurchasesList();
        try {
            JSONArray arr  = new JSONArray();
            int i = 0;
            while (i < purchases.size()) {
                Purchase purchase = purchases.get(i);
                // Each purchase is cached before its JSON is built. If building the JSON fails,
                // the purchases cached so far stay in the map even though "[]" is returned.
                ownedPurchases.put(purchase.getOrderId(), purchase );
                JSONObject obj = new JSONObject();
                obj.put("payload",purchase.getDeveloperPayload());
                obj.put("id",purchase.getOrderId());
                obj.put("packagename",purchase.getPackageName());
                obj.put("sign",purchase.getSignature());
                obj.put("sku",purchase.getSku());
                obj.put("ack",purchase.isAcknowledged());
                obj.put("state",purchase.getPurchaseState());
                obj.put("token",purchase.getPurchaseToken());
                obj.put("json",purchase.getOriginalJson());
                arr.put(obj);
                i++;
            }
            return arr.toString();
        }
        catch (Exception e)
        {
            Log.e(TAG,"error populate purchase into json",e);
        }
        return "[]";
    }

    /**
     * Same as getPurchase for "subs". Both methods write into the shared ownedPurchases map.
     */
    public static String getSubscriptions()
    {
        // Blocks the calling thread on the "subs" query, just as getPurchase does for "inapp".
        final List<Purchase>  purchases = billingClient.queryPurchases("subs").getPurchasesList();
        try {
            JSONArray arr  = new JSONArray();
            int i = 0;
            while (i < purchases.size()) {
                Purchase purchase = purchases.get(i);
                ownedPurchases.put(purchase.getOrderId(), purchase );
                JSONObject obj = new JSONObject();
                obj.put("payload",purchase.getDeveloperPayload());
                obj.put("id",purchase.getOrderId());
                obj.put("packagename",purchase.getPackageName());
                obj.put("sign",purchase.getSignature());
                obj.put("sku",purchase.getSku());
                obj.put("ack",purchase.isAcknowledged());
                obj.put("state",purchase.getPurchaseState());
                obj.put("token",purchase.getPurchaseToken());
                obj.put("json",purchase.getOriginalJson());
                arr.put(obj);
                i++;
            }
            return arr.toString();
        }
        catch (Exception e)
        {
            Log.e(TAG,"error populate purchase into json",e);
        }
        return "[]";
    }

    /**
     * The answer comes from CurrentTimeTask on the pool, not from this call.
     */
    public static void getCurrentTime(String uuid)
    {
        scheduledExecutorService.schedule(new CurrentTimeTask(uuid), 1, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing and sends no callback when the order id is not in ownedPurchases, so getPurchase
     * or getSubscriptions must have filled it first.
     */
    public static void consume(String uuid,String orderId)
    {
        // Consumption goes by the cached purchase's token. The outcome is reported through
        // ConsumeResponseListener, which is given the caller's uuid.
        if(ownedPurchases.containsKey(orderId))
        {
            ConsumeParams.Builder consumeBuilder=ConsumeParams.newBuilder().setPurchaseToken(ownedPurchases.get(orderId).getPurchaseToken());
            ConsumeParams consumeParams =  consumeBuilder.build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener(uuid));
        }
    }

}
