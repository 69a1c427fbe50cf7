// Stand-in for the result of a Firebase callable function: getData() is the data the function answered.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
