// Stand-in for the app's obfuscated Volley Response.Listener.
package com.a.a;

public interface v<T> {
    /** onResponse(response) */
    void a(T response);
}
