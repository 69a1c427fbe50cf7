// Stand-in for the Google Sign-In API: turns a sign-in screen's result intent into a sign-in result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /**
     * The result intent carries the signed-in account as the Parcelable extra "googleSignInAccount".
     * That account is granted the scopes the sign-in intent asked for and becomes the last
     * signed-in account; without it the result fails.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
        if (account == null) {
            return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        }
        GoogleSignIn.signedIn(account);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
