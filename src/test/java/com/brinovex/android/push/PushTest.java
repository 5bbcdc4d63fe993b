/*
 * Robolectric tests of push registration and push messages against the stub server. The first
 * seeds an old id and version, runs the splash screen into the main activity, and waits until a
 * fresh id reaches both the server and the preferences. The second sends messages through tap(),
 * which replays the push broadcast, runs the notification service by hand and returns what the
 * notification opens.
 */
package com.brinovex.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;

import com.brinovex.android.Host;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home registers the device for pushes; a pushed message becomes a notification. */
@RunWith(StubServerRunner.class)
public class PushTest {

    @Test
    public void launchRegistersTheDeviceAgainAfterAnUpdate() {
        Host.prepare();
        SharedPreferences prefs = Host.app().getSharedPreferences("MainActivity", 0);
        // The end of the test expects version 48, so a stored 47 makes this launch look like the
        // first one after an update.
        prefs.edit().putString("gcmID", "idOfVersion47").putInt("AppcurrentVersion", 47).commit();
        Location here = Host.location(12.9352, 77.6245);
        Host.fix(here);
        Host.geocoder(here, "80 Feet Road, Koramangala", "Bengaluru");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitUntil(() -> {
            // Each poll moves the main looper's clock on by 100 ms so the splash screen's delayed
            // work gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // Robolectric does not start the next activity itself, so MainActivity is built from the
        // intent the splash screen started.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The seeded id lacks the APA91b prefix that ids from the GoogleCloudMessaging stub always
        // carry, so this waits for a new registration and not just any stored value.
        Host.waitUntil(() -> StubServer.deviceTokens().containsKey(Host.IMEI)
                && prefs.getString("gcmID", "").startsWith("APA91b"));

        assertEquals(prefs.getString("gcmID", ""), StubServer.deviceTokens().get(Host.IMEI));
        assertEquals(48, prefs.getInt("AppcurrentVersion", 0));
    }

    @Test
    public void pushOpensTheAppOrTheStorePage() {
        shadowOf(Host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
        Intent open = tap("New offers in Bengaluru");
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ispush", false));
        Intent update = tap("Version 4.3 is out, Tap to update");
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("market://details?id=com.brinovex.android", update.getDataString());
    }

    /** Google's push service delivers the message; returns what a tap on its notification opens. */
    private static Intent tap(String message) {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // tap() is called twice in one test, and clearing first makes index 0 this message's
        // notification.
        manager.cancelAll();
        Host.app().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.brinovex.android").putExtra("message", message), null);
        // Robolectric only records the service the receiver starts, so the next line creates and
        // starts it by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(GCMNotificationIntentService.class,
                shadowOf(Host.app()).getNextStartedService()).create().startCommand(0, 1);
        Host.waitUntil(() -> shadowOf(manager).size() == 1);
        assertEquals(message, shadowOf(shadowOf(manager).getNotification(0)).getContentText());
        return shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntents()[0];
    }
}
