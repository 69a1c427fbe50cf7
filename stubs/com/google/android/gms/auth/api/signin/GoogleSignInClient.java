// Stand-in for Google Sign-In's client: the sign-in intent, silent sign-in, sign-out and revoke, as Tasks.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen; its result intent is read by Auth.GoogleSignInApi. */
    public Intent getSignInIntent() {
        GoogleSignIn.request(options.scopes);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut(false);
        return Tasks.forResult(null);
    }

    /** Signs out and takes back every scope granted to the app. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.signOut(true);
        return Tasks.forResult(null);
    }
}
