/*
 * Robolectric tests of Alert me. Pressing it where no cabs are near arms an alarm whose intent
 * starts AlertScheduleerService with the location and a try count. run() plays the alarm firing:
 * it takes that alarm off the schedule, starts the service with its intent, and waits until the
 * service re-arms or posts a notification. The first test walks the button through the explanation
 * dialog, a retry, cancel and re-arming, then finds cabs in a city. The second drives the service
 * alone through its retries.
 */
package com.brinovex.android.services;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With no cabs near, Alert me arms an alarm; the service it starts notifies or tries again. */
@RunWith(StubServerRunner.class)
public class AlertMeTest {
    private static final Location FAR = Host.location(13.0827, 80.2707); // Chennai: no city, no cabs

    private static AlarmManager alarms() {
        return (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
    }

    private static List<Notification> notes() {
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static Intent nextAlarm() {
        // Peeking leaves the alarm scheduled, and the intent saved in its pending intent is what
        // the service would receive.
        return shadowOf(shadowOf(alarms()).peekNextScheduledAlarm().operation).getSavedIntent();
    }

    /** The host starts the service with the intent, as the fired alarm does, until it re-arms or notifies. */
    private static void run(Intent intent) {
        while (shadowOf(alarms()).getNextScheduledAlarm() != null) ; // taken by the host
        // The schedule is empty at this point, so any alarm or notification seen after
        // startCommand is the service's answer to this intent.
        Robolectric.buildService(AlertScheduleerService.class, intent).create().startCommand(0, 1);
        Host.waitUntil(() -> shadowOf(alarms()).peekNextScheduledAlarm() != null || !notes().isEmpty());
    }

    @Test
    public void alertMeArmsTheSearchAndCabsNearGiveANotification() {
        Host.prepare();
        Host.fix(FAR);
        Host.geocoder(FAR, "Anna Salai", "Chennai");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Host.app(), MainActivity.class).putExtra("location", FAR)).setup().get();
        // The Alert me row is not visible at once, so the test waits until it shows.
        Host.waitUntil(() -> main.findViewById(R.id.alertme_layout).getVisibility() == View.VISIBLE);
        TextView alertMe = (TextView) main.findViewById(R.id.alert_me);

        alertMe.performClick(); // first time: the explanation, "Don't show again" ticked
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        explain.findViewById(R.id.checkbox).performClick();
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling here makes sure anything the clicks queued on the main looper has run before the
        // text and the alarm are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", alertMe.getText().toString());
        Intent armed = nextAlarm();
        assertEquals(AlertScheduleerService.class.getName(), armed.getComponent().getClassName());
        assertEquals(FAR.getLatitude(), ((Location) armed.getParcelableExtra("currentLocation")).getLatitude(), 1e-6);

        run(armed); // none near: tries again
        assertEquals(1, nextAlarm().getIntExtra("alertmecount", 0));
        alertMe.performClick(); // Cancel drops the retry too
        assertEquals("Alert me", alertMe.getText().toString());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        alertMe.performClick(); // armed again from the first try
        armed = nextAlarm();
        // Re-arming restarts the count at 0, not at the 1 of the cancelled retry.
        assertEquals(0, armed.getIntExtra("alertmecount", -1));

        Location city = Host.location(12.9352, 77.6245); // Koramangala, Bengaluru
        // The location is swapped to Koramangala, where cabs are expected, so the same alarm
        // intent now finds some.
        run(armed.putExtra("currentLocation", city));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        Notification note = notes().get(0);
        // The title must hold a positive count without leading zeros, followed by a space.
        assertTrue(note.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                .matches("Found [1-9][0-9]* cabs nearby. "));
        Intent[] opens = shadowOf(note.contentIntent).getSavedIntents();
        // When one pending intent holds several intents, the last one is the activity shown on
        // top.
        Intent open = opens[opens.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(city.getLongitude(), ((Location) open.getParcelableExtra("location")).getLongitude(), 1e-6);
    }

    @Test
    public void noCabsRetriesWithGrowingGapsThenReportsAfterSixTries() {
        Intent next = new Intent(Host.app(), AlertScheduleerService.class)
                .putExtra("currentLocation", FAR).putExtra("alertmecount", 0);
        for (int tries = 1; tries <= 6; tries++) {
            run(next);
            assertTrue(notes().isEmpty());
            long gap = shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
            // The gap grows by a minute with each try, within 2 s: try 1 re-arms at once, try 2
            // after 60000 ms and try 6 after 300000 ms.
            assertEquals((tries - 1) * 60000L, gap, 2000);
            next = nextAlarm();
            assertEquals(tries, next.getIntExtra("alertmecount", 0));
        }
        // The seventh run gets count 6, so it stops retrying and reports zero cabs.
        run(next);
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        assertEquals("Found 0 cabs nearby. ",
                notes().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
