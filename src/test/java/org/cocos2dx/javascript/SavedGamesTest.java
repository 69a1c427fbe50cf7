/*
 * Robolectric tests of PlayManager's saved games: saving, loading, the save picker, and two copies
 * of one save open or committed out of order. Each test signs in through Scripts and calls
 * PlayManager. It then reads the scripts sent to the game: a load answers with a key, and the
 * saved text comes back through PlayManager.getSavedFromUUID. A copy opened through
 * SnapshotCoordinator makes PlayManager's later load or save of that name wait until
 * discardAndClose. A copy opened straight on the SnapshotsClient can be committed late to leave a
 * conflict.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {
    /**
     * A cover image path that does not exist, passed to every save in these tests.
     */
    private static final String NO_PNG = "/no/such.png";

    private static AppActivity startSignedIn() {
        AppActivity activity = Scripts.start();
        Scripts.signIn(activity, "sg", "Saver");
        return activity;
    }

    private static String loadScript(String name, String id) {
        // Start of a load answer: cc.play.load("id","name", followed by the key in quotes or by
        // null.
        return "cc.play.load(\"" + id + "\",\"" + name + "\",";
    }

    /** What the game script reads back through the key of the load's answer. */
    private static String loaded(String name, String id) {
        // Awaiting the prefix plus a quote skips an answer whose key is null.
        String script = Scripts.await(loadScript(name, id) + "\"");
        // Splitting cc.play.load("p1","slot1","K") on quotes gives cc.play.load(, p1, a comma,
        // slot1, a comma, K and ), so index 5 is the key.
        return PlayManager.getSavedFromUUID(script.split("\"")[5]);
    }

    private static Snapshot openCopy(String name) {
        // The copy is opened straight on the client, creating the save if missing. It bypasses the
        // coordinator, so PlayManager's own opens do not wait for it.
        return PlayManager.getSnapshotClient().open(name, true).getResult().getData();
    }

    @Test
    public void pickerAnswersChosenOrNewSave() {
        AppActivity activity = startSignedIn();
        PlayManager.showSavedGame("p1");
        Scripts.settle();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started with code 9009. Answering with an existing save's metadata must
        // report that file name to the game.
        assertEquals(9009, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", openCopy("pick1").getMetadata()));
        assertEquals("cc.play.loadfilename(\"p1\",\"pick1\")", Scripts.await("cc.play.loadfilename"));

        PlayManager.showSavedGame("p2");
        Scripts.settle();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        Scripts.await("cc.play.loadfilename(\"p2\",\"newsave\")");
        Scripts.settle();
        assertEquals("New save file created.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThenLoadWaitsForOpenCopyAndSecondSaveReplaces() {
        startSignedIn();
        PlayManager.save("slot1", "d", "hello", NO_PNG);
        Scripts.settle();

        // A copy of slot1 is open through the coordinator: the load waits until it is closed.
        SnapshotsClient client = PlayManager.getSnapshotClient();
        Task<DataOrConflict<Snapshot>> held = SnapshotCoordinator.getInstance().open(client, "slot1", true);
        Scripts.settle();
        // This load's open has to wait for the copy held above.
        PlayManager.load("slot1", "p1");
        Scripts.settle();
        // No answer to the load may appear while the held copy is still open.
        for (String script : Scripts.all()) {
            assertFalse(script, script.startsWith(loadScript("slot1", "p1")));
        }
        // Closing the held copy lets the waiting load go ahead and read the first save.
        SnapshotCoordinator.getInstance().discardAndClose(client, held.getResult().getData());
        assertEquals("hello", loaded("slot1", "p1"));

        // A second save to the same slot replaces its content, so the next load reads bye.
        PlayManager.save("slot1", "d", "bye", NO_PNG);
        Scripts.settle();
        PlayManager.load("slot1", "p2");
        assertEquals("bye", loaded("slot1", "p2"));
    }

    @Test
    public void staleCommitLeavesConflictThatLoadFailsOnAndResolves() {
        startSignedIn();
        PlayManager.save("slotC", "d", "v1", NO_PNG);
        Scripts.settle();
        // stale is opened after v1 and committed after v2 is saved, so two versions of slotC now
        // compete.
        Snapshot stale = openCopy("slotC");
        PlayManager.save("slotC", "d", "v2", NO_PNG);
        Scripts.settle();
        stale.getSnapshotContents().writeBytes("old".getBytes());
        PlayManager.getSnapshotClient().commitAndClose(stale, new SnapshotMetadataChange.Builder().build());

        // The load meets the conflict: the game gets a null key while the conflict is resolved
        // with the version that landed first.
        PlayManager.load("slotC", "p1");
        assertEquals(loadScript("slotC", "p1") + "null)", Scripts.await(loadScript("slotC", "p1")));
        Scripts.settle();
        PlayManager.load("slotC", "p2");
        // Once the first load has settled, a second load succeeds and reads v2, not the late text
        // old.
        assertEquals("v2", loaded("slotC", "p2"));

        // A save that meets a conflict is written once the conflict is resolved.
        stale = openCopy("slotC");
        // v3 is saved while stale is still open, then stale is committed over it, leaving a new
        // conflict for the v4 save.
        PlayManager.save("slotC", "d", "v3", NO_PNG);
        Scripts.settle();
        PlayManager.getSnapshotClient().commitAndClose(stale, new SnapshotMetadataChange.Builder().build());
        PlayManager.save("slotC", "d", "v4", NO_PNG);
        Scripts.settle();
        PlayManager.load("slotC", "p3");
        // The load after v4 must read v4, so the v4 save was written after the conflict cleared.
        assertEquals("v4", loaded("slotC", "p3"));
    }

    @Test
    public void saveWhoseOpenFailsAfterSignOutWritesNothing() {
        startSignedIn();
        SnapshotsClient client = PlayManager.getSnapshotClient();
        // Holding slotF through the coordinator makes the save's open wait.
        Task<DataOrConflict<Snapshot>> held = SnapshotCoordinator.getInstance().open(client, "slotF", true);
        Scripts.settle();
        // The save's open waits for slotF and, once the user has signed out, fails.
        PlayManager.save("slotF", "d", "lost", NO_PNG);
        PlayManager.signOut();
        Scripts.settle();
        // Releasing the held copy lets the waiting open run, which fails because the user is
        // signed out by then.
        SnapshotCoordinator.getInstance().discardAndClose(client, held.getResult().getData());
        Scripts.settle();
        assertTrue(ShadowLog.getLogsForTag("PlayManager").stream()
                .anyMatch(l -> l.msg.equals("There was a problem opening a file for writing!")));
        // Opening slotF without creating it fails, so the failed save wrote nothing.
        assertFalse(client.open("slotF", false).isSuccessful());
    }
}
