// Stand-in for the app's obfuscated Volley DefaultRetryPolicy.
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class f extends DefaultRetryPolicy {
    public f(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
