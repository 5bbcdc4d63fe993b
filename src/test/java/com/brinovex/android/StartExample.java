/*
 * Plays a phone start from the splash screen to the main screen at a location chosen by system
 * properties, then prints the city, the from address and one line per nearby cab. Splash runs on
 * looper time advanced in 100 ms steps until it finishes, and its started intent is handed to
 * MainActivity. The waits end once cabs or the no-cabs layout appear and the address has arrived.
 * A forced layout then makes every row a child view.
 */
package com.brinovex.android;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StubServerRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the launcher activity with a location fix, then prints what the
 * main screen shows. Run it with the README's start command; -Dlat, -Dlng, -Daddress and -Dcity
 * choose the place.
 */
@RunWith(StubServerRunner.class)
public class StartExample {
    @Test
    public void start() {
        Host.prepare();
        // Unset properties default to Koramangala, Bengaluru; a non-numeric lat or lng throws
        // NumberFormatException.
        Location here = Host.location(Double.parseDouble(System.getProperty("lat", "12.9352")),
                Double.parseDouble(System.getProperty("lng", "77.6245")));
        Host.fix(here);
        Host.geocoder(here, System.getProperty("address", "80 Feet Road, Koramangala"),
                System.getProperty("city", "Bengaluru"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitUntil(() -> {
            // Each check advances the main looper by 100 ms of virtual time, so the splash's
            // delayed steps fire long before waitUntil's 20 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // peek leaves the intent queued; it carries whatever extras the splash set, such as the
        // location, to MainActivity.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
        // An empty result shows the alert-me layout instead of rows, so either one ends the wait.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0
                || main.findViewById(R.id.alertme_layout).getVisibility() == View.VISIBLE);
        Host.waitUntil(() -> !main.fromEdit.getText().toString().startsWith("Getting"));
        // Without this layout pass the RecyclerView has no child views to print.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);

        System.out.println("City: " + ((TextView) main.findViewById(R.id.actionbar_cityname1)).getText());
        System.out.println("From: " + main.fromEdit.getText());
        System.out.println("Nearby cabs:");
        // Assumes child i shows getNearbyCabs().get(i), which holds while every row is attached at
        // this height.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + main.getNearbyCabs().get(i).getCabName() + " "
                    + ((TextView) row.findViewById(R.id.cabName)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.eta)).getText());
        }
    }
}
