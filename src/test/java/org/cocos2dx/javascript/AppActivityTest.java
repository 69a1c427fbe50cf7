/*
 * Robolectric checks of AppActivity. One test starts the activity and checks that billing, ads,
 * Play games, analytics, the daily alarm, the service and the splash are all set up. The other
 * drives pause and resume against the one-minute delay and checks that only a pause with no resume
 * after it finishes the activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.time.Duration;
import java.util.Calendar;

import org.cocos2dx.javascript.job.AppService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startJoinsEveryPart() {
        // No account on the device, so the silent sign-in fails.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        AppActivity activity = Scripts.start();

        assertTrue(PayManager.connected);
        assertTrue(activity.mAdsReady);
        assertEquals(activity, AdsManager.context);
        assertEquals(activity, PlayManager.context);
        assertEquals(activity, AnalyticsManager.context);
        assertTrue(AppActivity.ALIVE);
        // Searches every tag for this exact message.
        assertTrue(logged("cannot sign in silently"));
        assertEquals(AppService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour is checked, read in the Calendar's local time zone.
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        assertEquals(View.VISIBLE, AppActivity.sSplashBgImageView.getVisibility());
        AppActivity.hideSplash();
        Scripts.settle();
        // hideSplash only posts the change, so the looper must settle before the view reads GONE.
        assertEquals(View.GONE, AppActivity.sSplashBgImageView.getVisibility());
    }

    @Test
    public void backgroundAppWakesAndFinishesUnlessItCameBack() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // The pause posts a delayed finish, and the resume right after it must keep the activity
        // open even once the full delay has passed.
        controller.pause().resume();
        // idleFor moves the main looper's clock forward by the delay and runs whatever was posted
        // for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppActivity.WAKE_AND_FINISH_DELAY_MS));
        assertFalse(activity.isFinishing());

        // This time no resume follows. After one delay the activity is finishing, scheduled is set
        // and two alarms are registered.
        controller.pause();
        assertFalse(AppActivity.ALIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppActivity.WAKE_AND_FINISH_DELAY_MS));
        assertTrue(activity.isFinishing());
        assertTrue(activity.scheduled);
        assertEquals(2, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
