/*
 * Sets the Firebase Analytics user id to the player id when the lookup succeeds. A failed lookup
 * does nothing, and any exception is printed rather than thrown.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class PlayerUserIdTrackingListener implements OnCompleteListener<Player>  {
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
