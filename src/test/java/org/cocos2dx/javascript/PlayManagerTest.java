/*
 * Robolectric tests for PlayManager's Play Games calls. Each test starts the real AppActivity
 * through Scripts and calls PlayManager's static entry points. It answers any screen they start
 * with shadowOf(activity).receiveResult, then reads the scripts sent to the game from the JS log
 * with Scripts.await. Sign-in state is kept statically, in PlayManager.signedInAccount and the
 * sign-in client, so most tests sign out first to get a known start. Scripts.settle runs the main
 * looper and gives background threads time, and follows each step whose result arrives later.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {
    /**
     * Prefix of every login answer. The expected scripts append the request id, player id, display
     * name and a fourth value, each quoted or null.
     */
    private static final String LOGIN = "if(cc.play!=null) { cc.play.login(\"";

    /**
     * Signing out after start keeps a test from inheriting an account signed in by an earlier
     * test, since that state is static. The settle lets the sign-out finish before the test goes
     * on.
     */
    private static AppActivity startSignedOut() {
        AppActivity activity = Scripts.start();
        PlayManager.signOut();
        Scripts.settle();
        return activity;
    }

    /**
     * True when some log entry under this tag has exactly this message. It is used to check side
     * effects such as the analytics user id or a failed silent sign-in.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signInAnswersLoginOrShowsError() {
        AppActivity activity = startSignedOut();
        PlayManager.signIn("s1");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // With no account, signIn starts the sign-in screen for result with code 5243. Cancelling
        // that screen must give the error toast and leave no account.
        assertEquals(5243, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        Scripts.settle();
        assertEquals("Sign in Error", ShadowToast.getTextOfLatestToast());
        assertNull(PlayManager.signedInAccount);

        PlayManager.signIn("s1");
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("p1", "Bee \"Q\"")));
        // The display name holds quotes, so the script must escape them: Bee "Q" arrives as Bee
        // \"Q\" inside the JavaScript string.
        assertEquals(LOGIN + "s1\",\"p1\",\"Bee \\\"Q\\\"\",\"\") }", Scripts.await(LOGIN + "s1\""));
        Scripts.settle();
        // A successful sign-in also sets the analytics user id to the player id, seen here in the
        // log.
        assertTrue(logged("FirebaseAnalytics", "setUserId p1"));

        // Already signed in: no second sign-in screen.
        PlayManager.signIn("s2");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void silentSignInAccountInfoAndSignOut() {
        AppActivity activity = startSignedOut();
        Scripts.signIn(activity, "p2", "Ann");
        ShadowLog.clear();
        // A second start, with an account already signed in, signs in silently. That login answer
        // carries an empty request id, hence the prefix ending in LOGIN plus a bare quote.
        Scripts.start();
        assertEquals(LOGIN + "\",\"p2\",\"Ann\",\"\") }", Scripts.await(LOGIN + "\""));
        // With an account, getAccountInfo answers with its own request id followed by the stored
        // player id and name.
        PlayManager.getAccountInfo("a1");
        assertEquals(LOGIN + "a1\",\"p2\",\"Ann\",\"\") }", Scripts.await(LOGIN + "a1\""));

        PlayManager.signOut();
        Scripts.settle();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        PlayManager.getAccountInfo("a2");
        // After sign-out the same call still answers, with null in place of player id, name and
        // fourth value.
        assertEquals(LOGIN + "a2\",null,null,null) }", Scripts.await(LOGIN + "a2\""));
        Scripts.start();
        // A fresh start with no account must fail silent sign-in and log it.
        assertTrue(logged("PlayManager", "cannot sign in silently"));
    }

    @Test
    public void achievementsScoresEventsAndScreens() throws Exception {
        AppActivity activity = startSignedOut();
        PlayManager.submitEvent("ev1", 1); // no account: failure is swallowed
        PlayManager.showLeaderboard("lb1");
        // Without an account, showLeaderboard starts the sign-in screen (code 5243) rather than
        // the board.
        assertEquals(5243, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Scripts.signIn(activity, "p3", "Cy");
        PlayManager.unlockAchievement("ach1");
        PlayManager.submitScore("lb1", 70);
        PlayManager.submitEvent("ev1", 2);
        // The Games client classes used here keep static maps keyed by player id, so each assert
        // reads the value recorded for p3.
        assertTrue(AchievementsClient.unlocked.get("p3").contains("ach1"));
        assertEquals(Long.valueOf(70), LeaderboardsClient.scores.get("lb1").get("p3"));
        assertEquals(Long.valueOf(2), EventsClient.counts.get("p3").get("ev1"));

        // showAchievements is private, so reflection calls it. It must start the achievements
        // screen with code 9005.
        Method showAchievements = PlayManager.class.getDeclaredMethod("showAchievements");
        showAchievements.setAccessible(true);
        showAchievements.invoke(null);
        Scripts.settle();
        assertEquals(9005, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        PlayManager.showLeaderboard("lb1");
        Scripts.settle();
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, board.requestCode);
        // The leaderboard screen uses code 9004 and carries the board id as an intent extra.
        assertEquals("lb1", board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void configIsEmptyUntilFetched() throws Exception {
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        // game_stats holds a JSON string, so the config read back is its inner text {"hp":3}. The
        // other key does not appear in it.
        Files.write(file.toPath(), "{\"game_stats\":\"{\\\"hp\\\":3}\",\"other\":1}".getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
        Scripts.start();
        PlayManager.remoteConfig = null; // as on a fresh start
        // Before any fetch, getConfig gives an empty string rather than null.
        assertEquals("", PlayManager.getConfig());
        PlayManager.fetchConfig();
        Scripts.settle();
        assertEquals("{\"hp\":3}", PlayManager.getConfig());
    }

    @Test
    public void base64RoundTrip() {
        // The text is long enough that the encoded form holds a line break, and decoding must
        // still give the original back.
        String text = "{\"coins\":12345,\"name\":\"bee\"} and a line long enough for the encoder to wrap";
        String b64 = PlayManager.strToB64(text);
        assertTrue(b64.contains("\n"));
        assertEquals(text, PlayManager.b64ToStr(b64));
    }
}
