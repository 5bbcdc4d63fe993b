// Stand-in for the app's obfuscated com.android.volley.toolbox.Volley.
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.toolbox.Volley;

public class aa {
    /** newRequestQueue(context) */
    public static s a(Context context) {
        return new s(Volley.newRequestQueue(context));
    }
}
