/*
 * Posts local notifications through WorkManager. schedule picks a title from the topic and
 * enqueues unique work named after the topic. That work is either a one-time AppWorker after the
 * delay or, for repeats, a one-time DelayPeriodicJob that after the delay enqueues a periodic
 * AppWorker under the topic name plus an underscore. AppWorker.doWork posts only while
 * AppActivity.ALIVE is false. createNotification and prepareNotificationChannel share the channel
 * id "Bee Inc Notification" and are also called by AndroidNotificator; on Android O and later the
 * channel must exist before a notification is posted.
 */
package org.cocos2dx.javascript.job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import fun.logic.idle.bee.R;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;

public class AppWorker extends Worker {

    public AppWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Tapping the notification opens AppActivity. Request code 1 with FLAG_UPDATE_CURRENT makes
     * every notification share and refresh one PendingIntent. Posting with an id that is already
     * shown replaces that notification, so callers pass the topic hash to keep one notification
     * per topic.
     */
    public static void createNotification(Context appContext, int notifyId, String title, String message) {
        // Prepare intent which is triggered if the
        // notification is tapped
        Intent intent = new Intent(appContext.getApplicationContext(), AppActivity.class);

        PendingIntent pIntent = PendingIntent.getActivity(
                appContext.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap icon = BitmapFactory.decodeResource(appContext.getResources(),
                R.drawable.ic_launcher2);

        final String builtInChannelId = "Bee Inc Notification";
        NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext.getApplicationContext(), builtInChannelId);

        notification.setSmallIcon(R.drawable.ic_logo_w);
        notification.setContentTitle(title);
        notification.setContentText(message);
        notification.setContentIntent(pIntent);
        notification.setLargeIcon(icon);
        notification.setPriority(NotificationCompat.PRIORITY_HIGH);
        notification.setAutoCancel(true);
        notification.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

        NotificationManagerCompat.from(appContext.getApplicationContext()).notify(notifyId, notification.build());
    }

    /**
     * The platform accepts registering a channel whose id already exists, so this can run before
     * every post. Below O there are no channels and nothing happens.
     */
    public static void prepareNotificationChannel(Context appContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String builtInChannelId = "Bee Inc Notification";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(builtInChannelId, builtInChannelId, importance);
            channel.setDescription("A channel which shows notifications about events at Bee Inc");
            channel.setShowBadge(true);

            NotificationManager notificationManager = (NotificationManager)appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public Result doWork() {
        Log.e("WorkManager", "doWork:" + AppActivity.ALIVE);
        // Skips posting while the game is in the foreground, and also when subject or message is
        // absent; success is returned either way, so the work is not retried.
        if (!AppActivity.ALIVE) {
            String topic = getInputData().getString("topic");
            Log.e("WorkManager", "doWork:" + topic.hashCode());

            String message = getInputData().getString("message");
            String title = getInputData().getString("subject");

            if (message != null && title != null) {
                prepareNotificationChannel(getApplicationContext());
                createNotification(getApplicationContext(), topic.hashCode(), title, message);
            }
        }
        return Result.success();
    }


    // need to start a job
    public static void schedule(String topic, String scheduleType, String message, boolean repeat, int hours, int minutes) {
        // hours is the initial delay. minutes is stored as "interval" and is used only by the
        // repeat path, as the period. Unknown topics keep the default title.
        String title = "Bee Inc";
        if ("unlock".equals(topic)) {
            title = "Unlock Farm \uD83D\uDE0E";
        } else if ("next".equals(topic)) {
            title = "Offline Earning \uD83E\uDD11";
        } else if ("level".equals(topic)) {
            title = "Level Up \uD83C\uDF81";
        } else if ("miss".equals(topic)) {
            title = "Your bees missed you \uD83E\uDD70";
        }

        // prepare message
        Data data = new Data.Builder()
                .putString("topic", topic)
                .putString("subject", title)
                .putString("message", message)
                .putInt("interval", minutes)
                .build();


        Constraints constraints = new Constraints.Builder().build();

        WorkManager workManager = WorkManager.getInstance();

        if (!repeat) {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AppWorker.class)
                    .setInitialDelay(hours, TimeUnit.HOURS)
                    .setInputData(data) // input message data
                    .setConstraints(constraints)
                    .addTag(topic)
                    .build();


            // Because the unique name is the topic and the policy is REPLACE, scheduling the same
            // topic again cancels its still-pending request and keeps only the new one.
            workManager.enqueueUniqueWork(topic, ExistingWorkPolicy.REPLACE, workRequest);
            Log.e("WorkManager", "Schedule one time :" + topic + "," + hours);
        } else {
            // one-time job that enqueues the periodic work once it runs
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DelayPeriodicJob.class)
                    .setInitialDelay(hours, TimeUnit.HOURS)
                    .setInputData(data) // input message data
                    .setConstraints(constraints)
                    .addTag(topic)
                    .build();

            // This path uses the same unique name as the one-time path, so switching a topic
            // between repeat and non-repeat also replaces the pending request.
            workManager.enqueueUniqueWork(topic, ExistingWorkPolicy.REPLACE, workRequest);
            Log.e("WorkManager", "Schedule one time :" + topic + "," + hours);
        }
    }

    /**
     * Second stage of a repeating schedule: it runs once after the initial delay and turns its
     * input into a periodic AppWorker.
     */
    public static class DelayPeriodicJob extends Worker {

        public DelayPeriodicJob(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public Result doWork() {
            try {
                String topic = getInputData().getString("topic");
                String message = getInputData().getString("message");
                String title = getInputData().getString("subject");
                int minutes = getInputData().getInt("interval", 0);

                // prepare message
                Data data = new Data.Builder()
                        .putString("topic", topic)
                        .putString("subject", title)
                        .putString("message", message)
                        .build();


                Constraints constraints = new Constraints.Builder().build();

                // The period is at least 15 minutes; for example, an interval of 0 gives 15 and 60
                // gives 60. The interval key is not copied into the periodic input.
                PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(AppWorker.class, Math.max(15, minutes), TimeUnit.MINUTES)
                        .setInputData(data)
                        .setConstraints(constraints)
                        .addTag(topic + "_")
                        .build();


                // The name topic plus underscore keeps the periodic work apart from the one-time
                // work named by the topic alone, so replacing one leaves the other in place.
                // Running this again replaces the earlier periodic work for the same topic.
                WorkManager.getInstance().enqueueUniquePeriodicWork(topic + "_", ExistingPeriodicWorkPolicy.REPLACE, periodicRequest);
                Log.e("WorkManager", "Schedule repeat :" + topic + "," + minutes);
            } catch (Exception ex) {
                // Failures are only logged and success is still returned, so a failed setup is not
                // retried.
                Log.e("WorkManager", "error process delay work", ex);
            }

            return Result.success();
        }
    }
}
