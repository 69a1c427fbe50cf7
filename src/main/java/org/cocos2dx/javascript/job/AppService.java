/*
 * Service whose lifecycle callbacks only log under the WorkManager tag and defer to the Service
 * defaults; onBind returns null, so clients cannot bind to it.
 */
package org.cocos2dx.javascript.job;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AppService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("WorkManager", "service.onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("WorkManager", "service.onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("WorkManager", "service.onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
