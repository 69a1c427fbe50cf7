/*
 * Starts a KeepAliveTask on its own thread at process start and supplies WorkManager with a
 * default configuration through Configuration.Provider.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

public class MyApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new KeepAliveTask(this)).start();
        // AppWorker calls the no-argument WorkManager.getInstance(), which needs WorkManager set up first.
        WorkManager.getInstance(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
