/*
 * Robolectric tests for the ad and analytics bridges. They check the script strings that Scripts
 * records and the messages in Robolectric's shadow log. The first test runs ad set-up, a ready
 * query, a rewarded video and the Test Lab opt-out. The second checks that each analytics call
 * logs one event carrying its parameters and the user id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    /**
     * Returns the messages logged under one tag, in logging order, for counting and ordering
     * checks.
     */
    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /**
     * Counts how often exactly this script has been recorded so far, which catches a second send.
     */
    static long count(String script) {
        return Scripts.all().stream().filter(script::equals).count();
    }

    @Test
    public void adsSetUpReadyShowAndTestLab() throws Exception {
        // Cleared so the wait loop below can tell when set-up has stored the activity again.
        AdsManager.context = null;
        AdsManager.isReady("early"); // before the set-up: no reply, no crash
        AppActivity activity = Scripts.start();
        // Set-up is asynchronous. The test drains the main looper and sleeps, up to 500 rounds of
        // 10 ms (about five seconds), until AdsManager has a context.
        for (int i = 0; i < 500 && AdsManager.context == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(activity, AdsManager.context);
        assertTrue(activity.mAdsReady);

        AdsManager.isReady("main");
        assertEquals("cc.ads.ready(\"main\",true)", Scripts.await("cc.ads.ready"));

        long shown = System.currentTimeMillis();
        AdsManager.showAds("cb1");
        assertEquals("cc.ads.ok(\"cb1\")", Scripts.await("cc.ads.ok"));
        assertTrue(System.currentTimeMillis() - shown >= 1400);
        // Exactly one reward log line lies between the opened and ended lines, so their indexes
        // differ by 2.
        assertEquals(2, logs("reward").indexOf("onRewardedVideoAdEnded")
                - logs("reward").indexOf("onRewardedVideoAdOpened"));

        // A second close without a new showAds sends nothing.
        IronSource.showRewardedVideo();
        // Waits longer than the 1400 ms the video took, so any late reply would arrive before the
        // count.
        Thread.sleep(2000);
        Scripts.settle();
        assertEquals(1, count("cc.ads.ok(\"cb1\")"));

        // Test Lab: showAds returns quietly, no video shown.
        Settings.System.putString(activity.getContentResolver(), "firebase.test.lab", "true");
        // Log size before the call; the same size afterwards shows that no video events fired.
        int opened = logs("reward").size();
        AdsManager.showAds("lab");
        Scripts.settle();
        // The skipped show keeps no callback id.
        assertNull(AdsManager.callbackID);
        assertEquals(opened, logs("reward").size());
    }

    @Test
    public void analyticsEventsCarryParamsAndUserId() {
        Scripts.start();
        AnalyticsManager.setUserID("u7");
        AnalyticsManager.earn("shop", "honey", 50);
        AnalyticsManager.spend("shop", "hive", 20);
        AnalyticsManager.startLevel("L1");
        AnalyticsManager.endLevel("L1", true);
        AnalyticsManager.endLevel("L2", false);
        AnalyticsManager.levelUP(3);
        AnalyticsManager.share("link", "i9", "sms");
        AnalyticsManager.unlockAchievement("ach1");
        List<String> events = logs("FirebaseAnalytics");
        String u = " userId=u7";
        // earn 50 is expected as value=50.0, and endLevel true and false as success=1 and 0.
        // Parameters are in alphabetical key order, and every event after setUserId carries
        // userId=u7.
        List<String> expected = java.util.Arrays.asList(
                "setUserId u7",
                "logEvent earn_virtual_currency {item_name=honey, value=50.0, virtual_currency_name=shop}" + u,
                "logEvent spend_virtual_currency {item_name=hive, value=20.0, virtual_currency_name=shop}" + u,
                "logEvent level_start {level_name=L1}" + u,
                "logEvent level_end {level_name=L1, success=1}" + u,
                "logEvent level_end {level_name=L2, success=0}" + u,
                "logEvent level_up {level=3}" + u,
                "logEvent share {content_type=link, item_id=i9, method=sms}" + u,
                "logEvent unlock_achievement {achievement_id=ach1}" + u);
        // Only the last nine entries (setUserId plus eight events) are compared, so events logged
        // earlier during start do not matter.
        assertEquals(expected, events.subList(events.size() - expected.size(), events.size()));
    }
}
