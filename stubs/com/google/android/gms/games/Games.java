// Stand-in for the Play Games entry point: hands out the in-memory Play Games clients for a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    /**
     * Every getter here ignores the context, unlike the library's, whose clients use it to reach
     * Play Games services.
     */
    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(account);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(account);
    }

    public static EventsClient getEventsClient(Context context, GoogleSignInAccount account) {
        return new EventsClient(account);
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(account);
    }
}
