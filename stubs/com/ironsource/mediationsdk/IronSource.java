// Stand-in for the ad mediation SDK: plain in-memory rewarded videos, no ad network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static RewardedVideoListener listener;
    private static boolean available;

    /** Sets the SDK up for the given units; a rewarded video is then ready to show. */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        Log.i("IronSource", "init " + appKey);
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                available = true;
            }
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    /** Shows a rewarded video: opened, started, ended, rewarded, closed. */
    public static void showRewardedVideo() {
        if (!available || listener == null) {
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement());
        listener.onRewardedVideoAdClosed();
    }
}
