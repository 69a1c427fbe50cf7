/*
 * Robolectric tests of the app's local notifications: WorkManager jobs scheduled through
 * AppWorker, alarms set through AndroidNotificator, and AppService's start and stop logging.
 * Before each test a fresh WorkManagerImpl running work inline replaces the shared one. advance
 * moves both the wall clock and the main looper so that delayed work comes due. Posted
 * notifications are looked up by the hash code of their topic. AppActivity.ALIVE is switched to
 * make the app count as running or not.
 */
package org.cocos2dx.javascript.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * JUnit makes a new instance per test, so these fields belong to the Application of that test.
     */
    Application app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    WorkManagerImpl wm;

    @Before
    public void freshWorkManager() {
        // WorkManager's singleton outlives Robolectric's per-test Application: give this test its own.
        Configuration c = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        wm = new WorkManagerImpl(app, c, new WorkManagerTaskExecutor(c.getTaskExecutor()), true);
        // setDelegate makes WorkManager's getInstance return this instance to the code under test.
        WorkManagerImpl.setDelegate(wm);
    }

    @After
    public void closeDb() {
        // Closing the work database keeps it from staying open past its test.
        wm.getWorkDatabase().close();
    }

    // WorkManager checks delays on the wall clock, its timers run on the main looper's clock: move both.
    void advance(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Notification posted(String topic) {
        // The tests expect each notification posted with its topic's hashCode as id; null means
        // none was posted.
        return nm.getNotification(topic.hashCode());
    }

    @Test
    public void oneTimeWorkNotifiesOnlyInBackground() throws Exception {
        AppActivity.ALIVE = false;
        // Two jobs due now and one with 1 as fifth argument, which its comment puts an hour away.
        // After 150 ms only the due ones must be posted.
        AppWorker.schedule("level", "x", "Come back", false, 0, 0);
        AppWorker.schedule("other", "x", "Hi", false, 0, 0);
        AppWorker.schedule("later", "x", "Hi", false, 1, 0); // an hour away
        advance(150);
        Notification n = posted("level");
        // Topic level gets a title of its own; the next asserts show topic other gets a different
        // title.
        assertEquals("Bee Inc Notification", n.getChannelId());
        assertEquals("Level Up \uD83C\uDF81", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens AppActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Bee Inc", posted("other").extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted("later"));

        AppActivity.ALIVE = true;
        AppWorker.schedule("unlock", "x", "Farm", false, 0, 0);
        // With ALIVE true the job still runs, logging doWork:true, but posts nothing.
        advance(200);
        assertNull(posted("unlock"));
        assertTrue(ShadowLog.getLogsForTag("WorkManager").stream().anyMatch(l -> l.msg.equals("doWork:true")));
        // ALIVE is static and would carry into later tests, so it is set back.
        AppActivity.ALIVE = false;
    }

    /**
     * Reads the repeat interval of the only work item under this unique name; the assert fails on
     * none or several.
     */
    long period(String name) {
        List<WorkSpec.IdAndState> ids = wm.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName(name);
        assertEquals(1, ids.size());
        return wm.getWorkDatabase().workSpecDao().getWorkSpec(ids.get(0).id).intervalDuration;
    }

    @Test
    public void repeatEnqueuesPeriodicWork() throws Exception {
        AppWorker.schedule("next", "x", "m", true, 0, 5);
        AppWorker.schedule("soon", "x", "m", true, 1, 5); // an hour away
        advance(200);
        // A 5-minute period comes out as 15 minutes, the minimum period of WorkManager's periodic
        // work.
        assertEquals(15 * 60000L, period("next_"));
        // No periodic work named soon_ exists yet for the job set an hour away.
        assertTrue(wm.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName("soon_").isEmpty());
        AppWorker.schedule("next", "x", "m", true, 0, 60);
        advance(200);
        // Scheduling the same topic again still leaves one item, now with a 60-minute period, so
        // the earlier work was replaced.
        assertEquals(60 * 60000L, period("next_"));
    }

    ScheduledAlarm alarm() {
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Picks the alarm whose pending intent carries the action FUN_NOTIFICATOR, the action
            // the receiver tests below send.
            if (a.operation != null && "FUN_NOTIFICATOR".equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    @Test
    public void alarmsPostMissButNotWake() throws Exception {
        long now = System.currentTimeMillis();
        AndroidNotificator.scheduleNext(app, "miss", 0, 1, 0);
        ScheduledAlarm next = alarm();
        assertEquals(0, next.interval);
        assertTrue(next.allowWhileIdle);
        // Arguments 0, 1, 0 give a one-shot alarm about 60 s ahead, allowed while idle. The 2 s
        // tolerance covers the time between now and scheduling.
        assertEquals(60000, next.triggerAtTime - now, 2000);
        // Firing the alarm by hand posts the miss notification once the looper runs.
        next.operation.send();
        advance(0);
        assertEquals("Your bees missed you \uD83E\uDD70", posted("miss").extras.getString(Notification.EXTRA_TITLE));

        new AndroidNotificator().onReceive(app, new Intent("FUN_NOTIFICATOR").putExtra("topic", "wake"));
        // A direct broadcast for topic wake posts nothing.
        assertNull(posted("wake"));

        AndroidNotificator.scheduleRepeat(app, "miss");
        ScheduledAlarm daily = alarm();
        // scheduleRepeat replaces the one-shot alarm with a daily one at 19:00 local time.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void serviceLogsStartAndStop() {
        Robolectric.buildService(AppService.class).create().startCommand(0, 1).destroy();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WorkManager");
        // The service's last two log lines must be its start and then its destroy, in that order.
        assertEquals("service.onStartCommand", logs.get(logs.size() - 2).msg);
        assertEquals("service.onDestroy", logs.get(logs.size() - 1).msg);
    }
}
