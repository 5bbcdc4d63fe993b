// Stand-in for Google Analytics' HitBuilders.EventBuilder.
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class k {
    private final Map<String, String> hit = new HashMap<String, String>();

    public k() {
        hit.put("&t", "event");
    }

    /** setCategory(category) */
    public k a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** setAction(action) */
    public k b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** setLabel(label) */
    public k c(String label) {
        hit.put("&el", label);
        return this;
    }

    /** build() */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
