// Stand-in for the app's obfuscated Volley Request; extends com.android.volley.Request and maps
// getHeaders()/getParams() to the overridable i()/n().
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class p<T> extends Request<T> {

    public p(int method, String url, u errorListener) {
        super(method, url, errorListener == null ? null : error -> errorListener.a(wrap(error)));
    }

    private static aa wrap(VolleyError error) {
        return error instanceof TimeoutError ? new z((TimeoutError) error) : new aa(error);
    }

    /** getTag() */
    public Object b() {
        return getTag();
    }

    /** setTag(tag) */
    public p<T> a(Object tag) {
        setTag(tag);
        return this;
    }

    /** setRetryPolicy(policy) */
    public p<T> a(f retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }

    /** Headers sent with the request; the library's defaults unless overridden. */
    public Map<String, String> i() {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form parameters of a POST; the library's default (none) unless overridden. */
    protected Map<String, String> n() {
        try {
            return super.getParams();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return i();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return n();
    }
}
