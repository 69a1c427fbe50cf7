/*
 * Connects the game script to Google Play Games and Firebase Remote Config. It covers interactive
 * and silent sign-in, player info, achievements, leaderboards, events and saved-game snapshots.
 * The activity, signed-in account, player and snapshot clients, and lastCallbackID are static and
 * shared. Results reach script as text such as cc.play.login(...) evaluated on the GL thread.
 * Interactive screens use startActivityForResult, and the host must forward results to
 * onActivityResult, which finishes sign-in or reports the chosen save. Snapshot opens first wait
 * through SnapshotCoordinator for earlier operations on the same file to close. Conflicts are
 * resolved by reopening the file and continuing in ConflictContinuation.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;

public class PlayManager {

    /**
     * signIn, signInSilently and signOut all request this scope on top of games sign-in. That way
     * the hasPermissions check in signInSilently tests the same scope set.
     */
    public static final String DRIVE_APPDATA = "https://www.googleapis.com/auth/drive.appdata";

    /**
     * Stays null until fetchConfig runs; until then getConfig returns "".
     */
    static com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    /**
     * Request codes for startActivityForResult. onActivityResult handles only RC_SIGN_IN and
     * RC_SAVED_GAMES.
     */
    private static int RC_SIGN_IN = 5243;
    static final int RC_ACHIEVEMENT_UI = 9005;
    static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SELECT_SNAPSHOT = 9003;
    static final int RC_SAVED_GAMES = 9009;

    static AppActivity context;
    /**
     * Set by onActivityResult, signInSilently and SilentSignInListener. signIn does nothing while
     * this is non-null.
     */
    static GoogleSignInAccount signedInAccount;
    static String TAG="PlayManager";
    /**
     * Shared by signIn and showSavedGame. Starting one of them overwrites the id the other would
     * report with.
     */
    static String lastCallbackID;
    /**
     * A file path, decoded by BitmapFactory in the one-argument writeSnapshot. Set by save.
     */
    static String lastBmp;
    /**
     * The payload the one-argument writeSnapshot writes, encoded as UTF-8. Set by save.
     */
    static String lastSaveData;
    static PlayersClient playersClient;
    /**
     * Values read back by getSavedFromUUID, which returns "" for missing or null entries.
     */
    static HashMap<String,String> saved=new HashMap<String,String>();


    /**
     * Runs cmd as script on the GL thread. It is dropped while context is null.
     */
    static void callback(String cmd)
    {
        if(context!=null) {
            context.runOnGLThread(new JsEvalRunnable(cmd));
        }
    }


    /**
     * Any exception in here is caught and printed, so a failure never reaches the activity. After
     * a failed sign-in only a toast is shown; script gets no login callback.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            Log.e(TAG, "onActivityResult:" + RC_SIGN_IN);
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                Log.e(TAG, "onActivityResult:success?" + result.isSuccess());
                if (result.isSuccess()) {
                    signedInAccount = result.getSignInAccount();
                    Log.e(TAG, "onActivityResult success:" + (signedInAccount != null));
                    // On success the popup view and players client are set up before
                    // getAccountInfo. getAccountInfo needs playersClient to be non-null, or it
                    // reports a signed-out login.
                    setupView();
                    playersClient = Games.getPlayersClient(context, signedInAccount);
                    playersClient.getCurrentPlayer().addOnCompleteListener(new PlayerUserIdTrackingListener());
                    getAccountInfo(lastCallbackID);
                } else {
                    String message = result.getStatus().getStatusMessage();
                    if (message == null || message.isEmpty()) {
                        message = "Sign in Error";
                    }
                    Log.e(TAG, "onActivityResult:" + message);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == RC_SAVED_GAMES && intent != null) {
                if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    SnapshotMetadata snapshotMetadata =
                            intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                    callback("cc.play.loadfilename(\""+lastCallbackID+"\",\"" + snapshotMetadata.getUniqueName() + "\")");
                } else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                    callback("cc.play.loadfilename(\""+lastCallbackID+"\",\"newsave\")");
                    context.runOnUiThread(new NewSaveToastRunnable());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors Games popups to the activity's content view. signedInAccount must already be set.
     */
    static void setupView()
    {
        Games.getGamesClient(context, signedInAccount)
                .setViewForPopups(context.findViewById(android.R.id.content));
    }

    /**
     * Builds the same options as signIn so the client matches that configuration. revokeAccess
     * also withdraws the granted scopes, so the next sign-in asks for consent again.
     */
    public static void signOut()
    {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(new Scope(DRIVE_APPDATA))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(context, signInOptions);
        client.signOut().addOnCompleteListener(context,
                new SignOutListener());
        client.revokeAccess();
    }

    /**
     * Does nothing, and sends no callback, when an account is already stored. Otherwise the
     * outcome arrives in onActivityResult, which answers under this uuid.
     */
    public static void signIn(String uuid)
    {
        if (signedInAccount == null) {
            try {
                GoogleSignInOptions signInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                                .requestScopes(new Scope(DRIVE_APPDATA))
                                .build();
                GoogleSignInClient client = GoogleSignIn.getClient(context, signInOptions);
                lastCallbackID = uuid;
                Intent intent = client.getSignInIntent();
                context.startActivityForResult(intent, RC_SIGN_IN);
            } catch (Exception e) {
                Log.e(TAG, "Login error", e);
            }
        }
    }

    /**
     * If the last account already holds the required scopes, it is used directly and reported with
     * an empty uuid. Otherwise a silent sign-in task finishes in SilentSignInListener.
     */
    static void signInSilently()
    {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(new Scope(DRIVE_APPDATA))
                        .build();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
            // Already signed in with the required scopes
            signedInAccount = account;
            playersClient = Games.getPlayersClient(context, signedInAccount);
            setupView();
            getAccountInfo("");
        } else {
            GoogleSignIn.getClient(context, signInOptions).silentSignIn()
                    .addOnCompleteListener(context, new SilentSignInListener());
        }
    }

    /**
     * Without a players client this reports a login with three null fields. The script text checks
     * that cc.play exists first.
     */
    public static void getAccountInfo(String uuid)
    {
        if(playersClient!=null){
            playersClient.getCurrentPlayer().addOnCompleteListener( new LoginCallbackListener(uuid));
        }
        else
        {
            Log.e(TAG, "not sign in");
            callback("if(cc.play!=null) { cc.play.login(\""+uuid+"\",null,null,null) }");
        }
    }

    /**
     * Uses the last signed-in account from GoogleSignIn rather than the signedInAccount field. The
     * unlock is skipped without notice when there is none.
     */
    public static void unlockAchievement( String achievementId)
    {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (signedInAccount != null) {
            Games.getAchievementsClient(context, signedInAccount).unlock(
                    achievementId);
        }

    }

    public static void submitScore(String leaderboardId, int score)
    {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (signedInAccount != null) {
            Games.getLeaderboardsClient(context, signedInAccount).submitScore(
                    leaderboardId,score);
        }
    }

    /**
     * There is no account check here. Any exception from a missing account or from the increment
     * is caught and printed.
     */
    public static void submitEvent(String eventId, int increment)
    {
        try{
            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getEventsClient(context, signedInAccount).increment(eventId, increment);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With no account this starts interactive sign-in with an empty uuid, and the achievements
     * screen is not shown afterwards.
     */
    private static void showAchievements()
    {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if(signedInAccount!=null)
        {
            Games.getAchievementsClient(context, signedInAccount)
                    .getAchievementsIntent()
                    .addOnSuccessListener(new AchievementsIntentListener());
        }
        else
        {
            signIn("");
        }
    }

    /**
     * Same pattern as showAchievements: without an account it only starts sign-in. Otherwise
     * LeaderboardIntentListener opens the board.
     */
    public static void showLeaderboard(String leaderboardId)
    {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if(signedInAccount==null)
        {
            signIn("");
        }
        else
        {
            Games.getLeaderboardsClient(context, signedInAccount)
                    .getLeaderboardIntent(leaderboardId)
                    .addOnSuccessListener(new LeaderboardIntentListener());
        }
    }

    /**
     * The uuid is stored before the account check, so onActivityResult later reports the chosen
     * save under it. The picker is titled "See My Saves", allows adding and deleting saves, and
     * lists at most 5 snapshots.
     */
    public static void showSavedGame(String uuid)
    {
        lastCallbackID = uuid;
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if(signedInAccount==null)
        {
            signIn("");
        }
        else
        {
            Games.getSnapshotsClient(context, signedInAccount)
                    .getSelectSnapshotIntent(
                            "See My Saves", true,
                            true, 5)
                    .addOnSuccessListener(new SelectSnapshotIntentListener());
        }
    }

    /**
     * Returns "" both before fetchConfig and when the value is null. Otherwise it returns the
     * "game_stats" string from the active config.
     */
    public static String getConfig() {
        String remoteConf = "";
        if (remoteConfig != null) {
            remoteConf = remoteConfig.getString("game_stats");
            if (remoteConf==null) {
                remoteConf = "";
            }
        }

        return remoteConf;
    }

    public static void fetchConfig()
    {
        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder builder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // 3600 seconds is one hour, so a fetch within an hour of the last one can be served from
        // cached values.
        builder.setMinimumFetchIntervalInSeconds(3600);
        final com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(context,new ConfigFetchListener());

    }


    public static String strToB64(String str)
    {
        // Base64.DEFAULT wraps long output with line breaks.
        return Base64.encodeToString(str.getBytes( Charset.forName("UTF-8") ), Base64.DEFAULT);
    }
    /**
     * Decodes with the platform default charset, whereas strToB64 encodes explicitly as UTF-8.
     */
    public static String b64ToStr(String str)
    {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }
    /**
     * Returns without notice when no account can be found. lastBmp and lastSaveData are shared
     * statics, and SnapshotWriteListener also receives its own copies of the values.
     */
    public static void save(String key,String desc,String data,String bmp) {
        if (getSnapshotClient() == null) {
            return;
        }
        lastBmp = bmp;
        lastSaveData = data;
        // Start the write task if the snapshot is open.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = waitForClosedAndOpen(key);
        task.addOnCompleteListener(new SnapshotWriteListener(key,bmp,data,desc));
    }

    /**
     * Only a success listener is attached, so a failed open sends no callback for uuid.
     */
    public static void load(String key, String uuid)
    {
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = waitForClosedAndOpen(key);
        task.addOnSuccessListener(new SnapshotLoadSuccessListener(key,uuid));
    }

    /**
     * A failure to close the earlier operation is only passed to FileCloseFailureListener. The
     * open still goes ahead through OpenSnapshotContinuation.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(String fileName) {
        final SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();

        Task<Result> openSequentially = coordinator.waitForClosed(fileName);

        openSequentially.addOnFailureListener(new FileCloseFailureListener());

        // Then, continue (whether or not the previous operation failed) with opening the file.
        return openSequentially.continueWithTask(new OpenSnapshotContinuation(fileName));
    }

    /**
     * Same ordering as the file-name version, but the wait is keyed by the metadata's unique name.
     * It opens through OpenMetadataContinuation.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(final SnapshotMetadata metadata) {
        final SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();
        Task<Result> openSequentially = coordinator.waitForClosed(metadata.getUniqueName());
        openSequentially.addOnFailureListener(new CloseFailureListener());
        // Then, continue (whether or not the previous operation failed) with opening the file.
        return openSequentially.continueWithTask(new OpenMetadataContinuation(metadata));
    }

    /**
     * Writes whatever lastSaveData and lastBmp hold at the moment it runs. A save() made between
     * the open and this write changes the content that gets written. BitmapFactory.decodeFile
     * returns null for an unreadable path.
     */
    static Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(lastSaveData.getBytes( Charset.forName("UTF-8") ));
        Bitmap coverImage = BitmapFactory.decodeFile(lastBmp);
        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
        builder.setCoverImage(coverImage);
        builder.setDescription("Modified data at: " + Calendar.getInstance().getTime());
        SnapshotMetadataChange metadataChange = builder.build();

        // Commit the operation
        return SnapshotCoordinator.getInstance().commitAndClose(getSnapshotClient(), snapshot, metadataChange);
    }
    /**
     * Cached once created. Sign-out drops it, so the next account gets its own.
     */
    static SnapshotsClient snapshotsClient;

    /**
     * Created once from the last signed-in account and then reused. Returns null only while
     * nothing is cached and no account exists.
     */
    static SnapshotsClient getSnapshotClient() {
        if (snapshotsClient == null) {
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);
            if (signInAccount == null) {
                return null;
            }
            snapshotsClient = Games.getSnapshotsClient(context, signInAccount);
        }
        return snapshotsClient;
    }

    public static String getSavedFromUUID(String uuid)
    {
        if(saved.containsKey(uuid) && saved.get(uuid)!=null)
        {
            return saved.get(uuid);
        }
        return "";
    }


    /**
     * Opens by the selected metadata and hands the opened result to SnapshotWriter.
     */
    static void saveSnapshot(SnapshotMetadata selectedMetadata) {
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task =
                waitForClosedAndOpen(selectedMetadata);
        task.addOnCompleteListener(new SnapshotWriter(selectedMetadata));
    }

    /**
     * Synchronized on the class, so two writes through this overload never run at the same time.
     * Unlike the other overload it builds a new client from the last signed-in account instead of
     * using the cached one.
     */
    static synchronized Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot,byte[] data,Bitmap coverImage,String desc) {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);
        // Create the change operation
        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
        builder.setCoverImage(coverImage);
        builder.setDescription("Modified data at: " + Calendar.getInstance().getTime());
        SnapshotMetadataChange metadataChange = builder.build();

        // Commit the operation
        SnapshotsClient client = Games.getSnapshotsClient(context, GoogleSignIn.getLastSignedInAccount(context));
        return SnapshotCoordinator.getInstance().commitAndClose(client, snapshot, metadataChange);
    }

    /**
     * retryCount is incremented locally. For example, an input of 0 passes 1 to
     * resolveSnapshotConflict. With no conflict the snapshot data is returned. On a conflict,
     * resolution is started asynchronously, its task is discarded, and null is returned, so
     * callers must handle null.
     */
    static Snapshot processOpenDataOrConflict(
            String fileName,
            SnapshotsClient.DataOrConflict<Snapshot> result,
            int retryCount) {

        boolean hasConflict = result.isConflict();
        retryCount++;
        Log.w(TAG, "conflict:"+hasConflict);
        if (!hasConflict) {
            // There was no conflict, so return the result of the source.
            return result.getData();
        }

        Log.i(TAG, "Open resulted in a conflict!");
        // There was a conflict.  Try resolving it.
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();

        resolveSnapshotConflict(
                fileName,
                conflict.getConflictId(),
                retryCount,
                snapshot.getMetadata());

        return null;
    }

    /**
     * Reopens the file through the conflicting snapshot's metadata, so it waits behind any open
     * operation on it. It then continues in ConflictContinuation with the conflict id, file name
     * and retry count.
     */
    static Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveSnapshotConflict(
            String fileName,
            final String conflictId,
            int retryCount,
            SnapshotMetadata metadata) {
        Log.i(TAG, "Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);

        return waitForClosedAndOpen(metadata).continueWithTask(
                new ConflictContinuation(conflictId,fileName,retryCount));
    }


}
