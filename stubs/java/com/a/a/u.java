// Stand-in for the app's obfuscated Volley Response.ErrorListener.
package com.a.a;

public interface u {
    /** onErrorResponse(error) */
    void a(aa error);
}
