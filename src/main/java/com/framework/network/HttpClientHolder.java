/*
 * Keeps one lazily created, process-wide instance that stores an HTTP timeout; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.framework.network;

/**
 * Process-wide holder of the HTTP settings; BaseController sets the timeout once.
 */
public class HttpClientHolder {

    private static HttpClientHolder instance;

    private int timeout;

    public static synchronized HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    /**
     * In milliseconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
