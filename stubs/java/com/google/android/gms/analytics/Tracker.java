// Stand-in for Google Analytics' Tracker: every hit sent is
// recorded in the static list hits (readable by tests) and logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    static final String TAG = "GAv4";

    /** Every hit sent by any tracker, oldest first. */
    public static final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** enableAdvertisingIdCollection(enabled): the stand-in collects no ad id. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** send(params): the hit carries the tracking id and the current screen name. */
    public void send(Map<String, String> params) {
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
