// Stand-in for a Firebase callable function: getcurrenttime answers the time, verifyiab (purchase check) refuses.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Calls the function with data; the task fails when the function refuses or does not exist. */
    public Task<HttpsCallableResult> call(Object data) {
        if ("getcurrenttime".equals(name)) {
            return Tasks.forResult(new HttpsCallableResult(String.valueOf(System.currentTimeMillis())));
        }
        if ("verifyiab".equals(name)) {
            return Tasks.forException(new Exception("verification refused"));
        }
        return Tasks.forException(new Exception("no server function " + name));
    }
}
