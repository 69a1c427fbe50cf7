/*
 * Completion callback for the silent sign-in that signInSilently starts. On success it stores the
 * account and creates the shared players client, then asks for the current player with a
 * PlayerUserIdListener built from this listener. On failure it only logs, and the game stays
 * signed out.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SilentSignInListener implements OnCompleteListener<GoogleSignInAccount>
{

    SilentSignInListener()
    {
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task)
    {
        if(task.isSuccessful())
        {
            PlayManager.signedInAccount = task.getResult();
            // With a null result, signedInAccount becomes null and playersClient is left
            // unchanged.
            if(PlayManager.signedInAccount!=null)
            {
                PlayManager.playersClient = Games.getPlayersClient(PlayManager.context, PlayManager.signedInAccount);
                PlayManager.playersClient.getCurrentPlayer().addOnCompleteListener(new PlayerUserIdListener(this) );
            }
        }
        else
        {
            Log.e(PlayManager.TAG, "cannot sign in silently");
        }
    }



}
