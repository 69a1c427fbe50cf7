/*
 * Static wrappers that turn game events into Firebase Analytics events. Each method packs its
 * arguments into a Bundle under standard Firebase parameter keys and logs it with the instance
 * obtained from the shared context. setUserID sets the user id on that instance instead. The class
 * keeps no state beyond context, which must be assigned before any method is called.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {
    /**
     * Passed to FirebaseAnalytics.getInstance on every call, so a null here reaches each of those
     * calls.
     */
    static AppActivity context;

    public static void earn(String store, String item, int price) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, store);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        // The int price is widened to a double for the value parameter, so a price of 50 is sent
        // as 50.0.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY,
                bundle);
    }

    public static void endLevel(String id, boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, id);
        // The flag is sent as a long: 1 for success and 0 otherwise.
        if (success) {
            bundle.putLong(FirebaseAnalytics.Param.SUCCESS, 1);
        } else {
            bundle.putLong(FirebaseAnalytics.Param.SUCCESS, 0);
        }
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.LEVEL_END,
                bundle);
    }

    public static void levelUP(int level) {
        Bundle bundle = new Bundle();
        // The int level is widened to a long.
        bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.LEVEL_UP,
                bundle);
    }

    public static void setUserID(String id) {
        FirebaseAnalytics.getInstance(context).setUserId(id);
    }

    public static void share(String content, String id, String type) {
        Bundle bundle = new Bundle();
        // The content argument goes under content type, id goes under item id, and type goes under
        // method.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.METHOD, type);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.SHARE,
                bundle);
    }

    public static void spend(String store, String item, int price) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, store);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        // As in earn, the int price is sent as a double value, only under the spend event.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY ,
                bundle);
    }

    public static void startLevel(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, id);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.LEVEL_START,
                bundle);
    }

    public static void unlockAchievement(String achievement) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievement);
        FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT ,
                bundle);
    }
}
