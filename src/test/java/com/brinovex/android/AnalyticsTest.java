/*
 * Launches the home screen with a location and records analytics hits through the static
 * Tracker.hits list. The test then checks that every hit carries the tracking id and that the
 * screen view, refresh event and exception hits each appear once flattened to text.
 */
package com.brinovex.android;

import android.content.Intent;

import com.brinovex.android.activity.MainActivity;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen's screen view, events and exception hits reach the analytics stand-in. */
@RunWith(StubServerRunner.class)
public class AnalyticsTest {

    @Test
    public void homeScreenHitsAreRecorded() {
        Host.prepare();
        // Tracker.hits is static and outlives a single test, so it is emptied before launch so
        // that only this run's hits are checked.
        Tracker.hits.clear();
        Intent launch = new Intent(Host.app(), MainActivity.class).putExtra("location", Host.location(12.9352, 77.6245));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Expected to produce the "event Taxy Home Screen Refresh null" hit asserted below.
        main.onRefresh();
        // This call shows up as the exception hit whose &exd joins the three strings with colons,
        // "oncitySelected:MainActivity:boom".
        main.trackEvent("oncitySelected", "MainActivity", "boom", false);

        List<String> seen = new ArrayList<>();
        // Iterating over a copy keeps hits appended by other threads during the loop from raising
        // ConcurrentModificationException.
        for (Map<String, String> hit : new ArrayList<>(Tracker.hits)) {
            assertEquals("UA-XXXXXXXX-X", hit.get("&tid"));
            // Each hit becomes "type screen category description"; absent keys print as "null", so
            // the screen view reads "screenview Taxy Home Screen null null".
            seen.add(hit.get("&t") + " " + hit.get("&cd") + " " + hit.get("&ec") + " " + hit.get("&exd"));
        }
        assertTrue(seen.contains("screenview Taxy Home Screen null null"));
        assertTrue(seen.contains("event Taxy Home Screen Refresh null"));
        assertTrue(seen.contains("exception Taxy Home Screen null oncitySelected:MainActivity:boom"));
    }
}
