// Stand-in for the app's obfuscated VolleyError: an Exception wrapping the real
// com.android.volley.VolleyError (its cause).
package com.a.a;

import com.android.volley.VolleyError;

public class aa extends Exception {
    public aa(VolleyError error) {
        super(error.getMessage(), error);
    }
}
