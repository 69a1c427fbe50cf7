package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Test helper: runs the app as Android would and reads the scripts it hands to the game (the "JS" log). */
public final class Scripts {
    private Scripts() {
    }

    public static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Signs in through PlayManager's own flow: the sign-in screen answers with this account. */
    public static void signIn(AppActivity activity, String id, String name) {
        PlayManager.signedInAccount = null;
        PlayManager.signIn("");
        Intent signInIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(id, name)));
        settle();
    }

    public static List<String> all() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JS")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static String await(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String script : all()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            pause(10);
        }
        fail("no script starting with " + prefix + " in " + all());
        return null;
    }

    /** Lets background threads and the main looper finish what they have been given. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            pause(10);
        }
    }

    private static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
