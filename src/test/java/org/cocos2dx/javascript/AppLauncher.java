package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.javascript.job.AppService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would (create, start and resume AppActivity, then start the service it asks for)
 * and prints the app's log. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Scripts.settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
