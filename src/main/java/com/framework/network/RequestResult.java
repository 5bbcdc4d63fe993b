/*
 * Mutable holder for the outcome of one network request: a success flag, a message, the status
 * code, the attempt count, response headers, any exception, and three untyped Object slots
 * (payload, data, extra).
 */
package com.framework.network;

import org.apache.http.Header;

public class RequestResult {

    /**
     * Defaults to false and is set independently of statusCode; nothing here derives one from the
     * other.
     */
    private boolean success;
    private String message;

    private Object payload;
    private Object data;
    private Object extra;

    private Exception error;
    /**
     * Both counters stay 0 until their setters are called.
     */
    private int statusCode;
    private int attempts;
    private Header[] headers;

    public int getStatusCode() {
        return statusCode;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {

        return success;
    }

    public void setSuccess(boolean success) {

        this.success = success;
    }

    public Object getData() {

        return data;
    }

    public void setData(Object data) {

        this.data = data;
    }

    public Object getExtra() {

        return extra;
    }

    public void setExtra(Object extra) {

        this.extra = extra;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
