// Stand-in for Firebase Functions: the project's server functions, run in-process (see HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions instance = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    /** The callable server function of this name. */
    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
