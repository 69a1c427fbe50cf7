/*
 * Robolectric tests for PayManager's billing bridge against a three-item catalogue: gold and gems
 * as one-time products and vip as a subscription. Each test writes the catalogue, points the
 * billing.catalogue property at it, clears the cached product lists and starts the app. It then
 * calls PayManager as the script would and waits for the matching reply with Scripts.await. Large
 * results are not carried in the reply itself: the reply names a key, and getStringFromUUID
 * returns the JSON stored under that key.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private AppActivity activity;

    @Before
    public void setUp() throws IOException {
        // Written fresh for each test and removed when the JVM exits.
        File catalogue = File.createTempFile("catalogue", ".json");
        catalogue.deleteOnExit();
        try (FileWriter out = new FileWriter(catalogue)) {
            out.write("[{\"id\":\"gold\",\"type\":\"inapp\",\"price\":\"$0.99\",\"description\":\"Gold\"},"
                    + "{\"id\":\"gems\",\"type\":\"inapp\",\"price\":\"$1.99\",\"description\":\"Gems\"},"
                    + "{\"id\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\",\"description\":\"VIP\"}]");
        }
        // Set before Scripts.start, which connects billing.
        System.setProperty("billing.catalogue", catalogue.getPath());
        // Cached lists from an earlier test would answer getProducts without a query, so they are
        // cleared here.
        PayManager.strings.remove("products");
        PayManager.strings.remove("subscriptions");
        activity = Scripts.start();
    }

    @Test
    public void connectsOnceAtStart() {
        assertTrue(PayManager.connected);
        assertTrue(PayManager.isReady());

        // Pretends a connect is already in flight, so connect must do nothing and connected stays
        // false.
        PayManager.connected = false;
        PayManager.connecting = true;
        PayManager.connect(activity);
        Scripts.settle();
        assertFalse("a pending connect starts no other", PayManager.connected);

        // With the flag cleared, the same call connects again.
        PayManager.connecting = false;
        PayManager.connect(activity);
        Scripts.settle();
        assertTrue(PayManager.connected);
    }

    @Test
    public void listsCatalogueItemsOfEachTypeThenAnswersFromCache() throws Exception {
        // The list holds an empty entry, an unknown id and a subscription id. Only the two
        // catalogued in-app items come back, gold at index 0 and gems at index 1.
        PayManager.getProducts("u1", "gold,,gems,nope,vip");
        assertEquals("cc.iap.products(\"u1\",\"products\")", Scripts.await("cc.iap.products(\"u1\""));
        JSONArray products = new JSONArray(PayManager.getStringFromUUID("products"));
        assertEquals(2, products.length());
        JSONObject gold = products.getJSONObject(0);
        assertEquals("gold", gold.getString("id"));
        // Price and description come back under the short keys p and d.
        assertEquals("$0.99", gold.getString("p"));
        assertEquals("Gold", gold.getString("d"));
        assertEquals("gems", products.getJSONObject(1).getString("id"));

        // A second call asking for other ids still gets the same cached two-item list.
        PayManager.getProducts("u1b", "other");
        assertEquals("cc.iap.products(\"u1b\",\"products\")", Scripts.await("cc.iap.products(\"u1b\""));
        assertEquals(products.toString(), PayManager.getStringFromUUID("products"));

        // Subscriptions are listed separately: of vip and gold, only vip, the subs item, is kept.
        PayManager.getSubProducts("s1", "vip,gold");
        assertEquals("cc.iap.products(\"s1\",\"subscriptions\")", Scripts.await("cc.iap.products(\"s1\""));
        JSONArray subs = new JSONArray(PayManager.getStringFromUUID("subscriptions"));
        assertEquals(1, subs.length());
        assertEquals("vip", subs.getJSONObject(0).getString("id"));
        // An unknown key gives the empty string, not null.
        assertEquals("", PayManager.getStringFromUUID("nothing"));
    }

    @Test
    public void unpaidStoreSellsNothing() {
        listAll();
        // With nothing sold through sellForTest, a listed item replies -2 with null, while an id
        // that was never listed replies 0. Subscriptions behave the same way, and nothing ends up
        // owned.
        PayManager.purchase("u2", "gold");
        assertEquals("cc.iap.purchased(\"u2\", -2, null)", Scripts.await("cc.iap.purchased(\"u2\""));
        PayManager.purchase("u3", "unlisted");
        assertEquals("cc.iap.purchased(\"u3\",0)", Scripts.await("cc.iap.purchased(\"u3\""));
        PayManager.subscribe("s2", "vip");
        assertEquals("cc.iap.purchased(\"s2\", -2, null)", Scripts.await("cc.iap.purchased(\"s2\""));
        PayManager.subscribe("s3", "unlisted");
        assertEquals("cc.iap.purchased(\"s3\",0)", Scripts.await("cc.iap.purchased(\"s3\""));
        assertEquals("[]", PayManager.getPurchase());
        assertEquals("[]", PayManager.getSubscriptions());
    }

    @Test
    public void soldItemIsOwnedUntilConsumed() throws Exception {
        listAll();
        // Marks gems as sold for the purchase that follows.
        BillingClient.sellForTest("gems");
        PayManager.purchase("u7", "gems");
        String bought = Scripts.await("cc.iap.purchased(\"u7\"");
        assertTrue(bought, bought.startsWith("cc.iap.purchased(\"u7\",1,\""));
        // The reply ends with the key in quotes. For a reply ending ,1,"k1") the index past the
        // last ," is the k, and cutting off the final two characters drops ") to leave k1.
        String key = bought.substring(bought.lastIndexOf(",\"") + 2, bought.length() - 2);
        JSONObject sold = new JSONArray(PayManager.getStringFromUUID(key)).getJSONObject(0);
        assertEquals("gems", sold.getString("sku"));
        assertEquals(activity.getPackageName(), sold.getString("packagename"));

        // The bought item is listed with the same token as the sale record; consume takes its id.
        JSONArray owned = new JSONArray(PayManager.getPurchase());
        assertEquals(1, owned.length());
        String id = owned.getJSONObject(0).getString("id");
        assertEquals(sold.getString("token"), owned.getJSONObject(0).getString("token"));
        assertEquals("[]", PayManager.getSubscriptions());

        // The first consume replies 1 and empties the list, a second on the same id replies 0, and
        // an unknown id sends no reply at all.
        PayManager.consume("u4", id);
        assertEquals("cc.iap.consumed(\"u4\",1)", Scripts.await("cc.iap.consumed(\"u4\""));
        assertEquals("[]", PayManager.getPurchase());
        PayManager.consume("u8", id);
        assertEquals("cc.iap.consumed(\"u8\",0)", Scripts.await("cc.iap.consumed(\"u8\""));
        PayManager.consume("u9", "unknown");
        Scripts.settle();
        assertFalse(Scripts.all().toString().contains("\"u9\""));
    }

    @Test
    public void soldSubscriptionIsListedAsSubscription() throws Exception {
        listAll();
        BillingClient.sellForTest("vip");
        PayManager.subscribe("s7", "vip");
        assertTrue(Scripts.await("cc.iap.purchased(\"s7\"").startsWith("cc.iap.purchased(\"s7\",1,\""));
        assertEquals("[]", PayManager.getPurchase());
        JSONArray owned = new JSONArray(PayManager.getSubscriptions());
        assertEquals("vip", owned.getJSONObject(0).getString("sku"));
        // A sold subscription appears only in getSubscriptions, yet consume still accepts its id
        // and replies 1.
        PayManager.consume("s8", owned.getJSONObject(0).getString("id"));
        Scripts.await("cc.iap.consumed(\"s8\",1)");
    }

    @Test
    public void serverRefusesVerificationAndTellsTime() {
        // Verification of this purchase data is refused, and the reply carries null.
        PayManager.verifyPurchase("{}", "sig", "order1", "pkg", "u6");
        assertEquals("cc.iap.verify(\"u6\", null)", Scripts.await("cc.iap.verify(\"u6\""));
        PayManager.verifySubscription("{}", "sig", "order2", "pkg", "s6");
        assertEquals("cc.iap.verify(\"s6\", null)", Scripts.await("cc.iap.verify(\"s6\""));

        // The time reply carries epoch milliseconds in its last quoted field, which must fall
        // between the clock readings taken before and after the call.
        long before = System.currentTimeMillis();
        PayManager.getCurrentTime("u5");
        String time = Scripts.await("cc.iap.currenttime(\"u5\"");
        long at = Long.parseLong(time.substring(time.lastIndexOf(" \"") + 2, time.length() - 2));
        assertTrue(time, at >= before && at <= System.currentTimeMillis());
    }

    /**
     * Both lists are queried first, since a purchase of an id that was never listed replies 0
     * instead of reaching the store.
     */
    private void listAll() {
        PayManager.getProducts("l1", "gold,gems");
        PayManager.getSubProducts("l2", "vip");
        Scripts.await("cc.iap.products(\"l1\"");
        Scripts.await("cc.iap.products(\"l2\"");
    }
}
