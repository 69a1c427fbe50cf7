/*
 * Schedules and receives AlarmManager broadcasts that carry a topic string. scheduleNext sets a
 * one-shot alarm at an offset from now, and scheduleRepeat sets a daily alarm. Both target this
 * receiver with action FUN_NOTIFICATOR and use the topic's hashCode as the PendingIntent request
 * code, so calling either again for the same topic cancels the earlier alarm and replaces it. When
 * an alarm fires, onReceive reads the topic and, only for "miss", has AppWorker create the channel
 * and post the notification.
 */
package org.cocos2dx.javascript.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AndroidNotificator extends BroadcastReceiver {

    /**
     * The trigger time is now plus only the positive parts of the offset; zero or negative parts
     * are skipped. For example, hours 1, minutes 30 and seconds 0 fire 90 minutes from now. Any
     * exception, including one from a null topic, is printed and swallowed.
     */
    public static void scheduleNext(Context context, String topic, int hours, int minutes, int seconds) {
        try {
            Intent notificatorIntent = new Intent(context, AndroidNotificator.class);
            notificatorIntent.putExtra("topic", topic);
            notificatorIntent.setAction("FUN_NOTIFICATOR");
            PendingIntent pending = PendingIntent.getBroadcast(context, topic.hashCode(), notificatorIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Calendar calendar = Calendar.getInstance();
                if (seconds > 0)
                    calendar.add(Calendar.SECOND, seconds);
                if (minutes > 0)
                    calendar.add(Calendar.MINUTE, minutes);
                if (hours > 0)
                    calendar.add(Calendar.HOUR, hours);
                long timeLocal = calendar.getTimeInMillis();

                // Uses the most exact setter the running SDK offers; on M and later the alarm may
                // also fire while the device is idle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.cancel(pending);
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeLocal, pending);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.cancel(pending);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeLocal, pending);
                } else {
                    alarmManager.cancel(pending);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeLocal, pending);
                }
                Log.e("WorkManager", "schedule with AlarmManager");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Schedules a daily alarm at 19:00 local time today. If that hour has passed, the first
     * trigger is tomorrow's.
     */
    public static void scheduleRepeat(Context context, String topic) {
        try {
            Intent notificatorIntent = new Intent(context, AndroidNotificator.class);
            notificatorIntent.putExtra("topic", topic);
            notificatorIntent.setAction("FUN_NOTIFICATOR");
            PendingIntent pending = PendingIntent.getBroadcast(context, topic.hashCode(), notificatorIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                calendar.set(Calendar.MINUTE, 0);
                // Example: when called at 20:15, today's 19:00 is already past, so the first
                // trigger moves to 19:00 tomorrow; when called at 10:00 it stays today.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                long timeLocal = calendar.getTimeInMillis();
                alarmManager.cancel(pending);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeLocal, AlarmManager.INTERVAL_DAY, pending);
                Log.e("WorkManager", "schedule repeat with AlarmManager");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.e("WorkManager", "received");
            String topic = intent.getStringExtra("topic");

            // Only the "miss" topic posts a notification, using the topic hash as its id. Any
            // other topic, including "wake" or a missing extra, is received and ignored.
            if (!"wake".equals(topic) && "miss".equals(topic)) {
                AppWorker.prepareNotificationChannel(context);
                AppWorker.createNotification(context, topic.hashCode(), "Your bees missed you \uD83E\uDD70", "Your bees has been working very hard since you away, they need you.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
