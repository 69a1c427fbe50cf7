// Stand-in for Google Sign-In's entry point: keeps the last signed-in account and the scopes each account was granted.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastAccount;
    /** Scopes granted to each account id. */
    private static final Map<String, Set<Scope>> granted = new HashMap<String, Set<Scope>>();
    /** Scopes the last sign-in intent asked for. */
    private static Set<Scope> requested = new HashSet<Scope>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The context is ignored here and the account lives only in process memory, so it is null
     * after a restart, unlike Google Sign-In, which keeps it across launches.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static synchronized boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && granted.containsKey(account.getId())
                && granted.get(account.getId()).containsAll(Arrays.asList(scopes));
    }

    static synchronized void request(Set<Scope> scopes) {
        requested = new HashSet<Scope>(scopes);
    }

    static synchronized void signedIn(GoogleSignInAccount account) {
        if (!granted.containsKey(account.getId())) {
            granted.put(account.getId(), new HashSet<Scope>());
        }
        granted.get(account.getId()).addAll(requested);
        lastAccount = account;
    }

    static synchronized void signOut(boolean revoke) {
        lastAccount = null;
        if (revoke) {
            granted.clear();
        }
    }
}
