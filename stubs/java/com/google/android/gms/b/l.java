// Stand-in for Google Analytics' HitBuilders.ExceptionBuilder.
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class l {
    private final Map<String, String> hit = new HashMap<String, String>();

    public l() {
        hit.put("&t", "exception");
    }

    /** setDescription(description) */
    public l a(String description) {
        hit.put("&exd", description);
        return this;
    }

    /** setFatal(fatal) */
    public l a(boolean fatal) {
        hit.put("&exf", fatal ? "1" : "0");
        return this;
    }

    /** build() */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
