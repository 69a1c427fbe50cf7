// Stand-in for the ad mediation SDK (also called as b.d.c.U): plain in-memory rewarded videos, no ad network.
package ads.mediation.api;

import android.app.Activity;
import android.util.Log;

import b.d.c.d.b_2;
import b.d.c.g.aa;

public class AdMediation {
    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static aa listener;
    private static boolean available;

    /** Sets the SDK up for the given units; a rewarded video is then ready to show. */
    public static void a(Activity activity, String appKey, AD_UNIT... units) {
        Log.i("AdMediation", "init " + appKey);
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                available = true;
            }
        }
    }

    public static void setRewardedVideoListener(aa rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    /** Shows a rewarded video: opened, started, ended, rewarded, closed. */
    public static void b() {
        if (!available || listener == null) {
            return;
        }
        listener.c();
        listener.d();
        listener.a();
        listener.a(new b_2());
        listener.b();
    }
}
