// Stand-in for Google Analytics' Tracker (obfuscated com.google.android.gms.b.p): every hit sent is
// recorded in the static list hits (readable by tests) and logged.
package com.google.android.gms.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class p {
    static final String TAG = "GAv4";

    /** Every hit sent by any tracker, oldest first. */
    public static final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String trackingId;
    private String screenName;

    p(String trackingId) {
        this.trackingId = trackingId;
    }

    /** setScreenName(name) */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** enableAdvertisingIdCollection(enabled): the stand-in collects no ad id. */
    public void c(boolean enabled) {
    }

    /** send(params): the hit carries the tracking id and the current screen name. */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hit.putAll(params);
        hits.add(Collections.unmodifiableMap(hit));
        Log.i(TAG, "Hit: " + hit);
    }
}
