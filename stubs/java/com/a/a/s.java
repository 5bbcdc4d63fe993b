// Stand-in for the app's obfuscated Volley RequestQueue; hands on to com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.RequestQueue;

public class s {
    private final RequestQueue queue;

    public s(RequestQueue queue) {
        this.queue = queue;
    }

    /** The real Volley queue behind this one. */
    public RequestQueue volleyQueue() {
        return queue;
    }

    /** add(request) */
    public <T> p<T> a(p<T> request) {
        queue.add(request);
        return request;
    }
}
