// Stand-in for the app's obfuscated Volley TimeoutError: wraps com.android.volley.TimeoutError.
package com.a.a;

import com.android.volley.TimeoutError;

public class z extends aa {
    public z(TimeoutError error) {
        super(error);
    }
}
