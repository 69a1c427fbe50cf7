/*
 * Reports a player lookup to the script as a call to cc.play.login, and the call runs only when
 * cc.play is not null. On success the call gets loginKey, the player id, the escaped display name
 * and an empty string. On failure it logs an error and passes null for the last three arguments.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class LoginCallbackListener implements OnCompleteListener<Player> {
    final String loginKey;

    LoginCallbackListener(String loginKey) {
        this.loginKey = loginKey;
    }

    // Escapes a value placed inside a double-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: Ann "Jo" becomes Ann \"Jo\".
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void onComplete(Task<Player> task) {
        if (task.isSuccessful()) {
            PlayManager.callback("if(cc.play!=null) { cc.play.login(\""+ loginKey +"\",\"" + task.getResult().getPlayerId() +
                    "\",\"" + escapeJs(task.getResult().getDisplayName()) + "\",\"" + "\") }");
        } else {
            Log.e(PlayManager.TAG, "error get account info");
            PlayManager.callback("if(cc.play!=null) { cc.play.login(\"" + loginKey +
                    "\",null,null,null) }");
        }
    }
}
