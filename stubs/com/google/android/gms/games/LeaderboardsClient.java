// Stand-in for the Play Games leaderboards client: the in-memory server keeps each player's best score per leaderboard.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** The server's state: best score by player id, by leaderboard id. */
    public static final Map<String, Map<String, Long>> scores = new HashMap<String, Map<String, Long>>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (scores) {
            if (!scores.containsKey(leaderboardId)) {
                scores.put(leaderboardId, new HashMap<String, Long>());
            }
            Long best = scores.get(leaderboardId).get(account.getId());
            if (best == null || score > best) {
                scores.get(leaderboardId).put(account.getId(), score);
            }
        }
    }

    /** The screen of one leaderboard. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }
}
