// Stand-in for the result of a Firebase callable function: a() is the data the function answered.
package com.google.firebase.functions;

public class q {
    private final Object data;

    q(Object data) {
        this.data = data;
    }

    public Object a() {
        return data;
    }
}
