// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder.
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class j {
    /** build() */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
