/*
 * When the player lookup succeeds, sets that player's id as the Firebase Analytics user id. Any
 * exception from the result or the analytics call is printed rather than thrown, and a failed
 * lookup does nothing.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PlayerUserIdListener implements OnCompleteListener<Player> {
    final SilentSignInListener owner;

    PlayerUserIdListener(SilentSignInListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Player> task) {
        try {
            if (task.isSuccessful()) {
                AnalyticsManager.setUserID(
                        task.getResult().getPlayerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
