// Stand-in for the Play Games achievements client: the in-memory server keeps each player's unlocked achievements.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    /** The server's state: unlocked achievement ids by player id. */
    public static final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlock(String achievementId) {
        synchronized (unlocked) {
            if (!unlocked.containsKey(account.getId())) {
                unlocked.put(account.getId(), new HashSet<String>());
            }
            unlocked.get(account.getId()).add(achievementId);
        }
    }

    /** The achievements screen. */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
