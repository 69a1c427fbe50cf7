/*
 * Static bridge between the game script and the IronSource rewarded-video SDK. init registers the
 * rewarded-video listener. isReady and showAds pass their work to runners on the UI thread of the
 * activity held in context, and showAds stores the script's callback id in shared state before it
 * queues its runner. No ad is shown when no rewarded video is available, context is unset, or the
 * device reports a Firebase Test Lab run.
 */
package org.cocos2dx.javascript;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AdsManager {
    static AppActivity context;
    static long timestamp;
    static boolean gameStarted = false;
    /**
     * Set by showAds just before its runner is queued, and a later showAds call replaces it.
     */
    static String callbackID;
    static boolean loading;
    static boolean rewardok;

    public static void gameStart() {
        Log.e("Ads", "GameStarted");
        gameStarted = true;
    }

    public static void init() {
        Log.w("reward", "setlistener");
        IronSource.setRewardedVideoListener(new RewardedVideoListener());
    }

    public static void isReady(String id) {
        // Before the ad set-up sets the context the script gets no reply, as in AdsReadyRunner.
        if (context != null) {
            context.runOnUiThread(new AdsReadyRunner(id));
        }
    }

    static boolean isTestLab() {
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            String testLabSetting = Settings.System.getString(cr, "firebase.test.lab");
            return "true".equals(testLabSetting);
        }
        // Without a context there is no resolver to ask, so the check answers true, and true
        // blocks ads.
        return true;
    }

    public static void showAds(String callback) {
        if (!IronSource.isRewardedVideoAvailable()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (isTestLab()) {
            return;
        }
        callbackID = callback;
        context.runOnUiThread(new AdsShowRunner());
    }

    /**
     * A single background thread for scheduled tasks, created when the class is first loaded.
     */
    static ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

}
