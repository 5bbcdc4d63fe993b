/*
 * Fills bookings on the server and on the phone, then checks the home car-icon badge and the
 * history list's order, day headings, cancelled status and target screen for each row. booking
 * builds the field maps, carIcon waits for the badge and taps it, and shown flattens the laid-out
 * list into strings by tapping each row. Times are relative to NOW, which is taken once at class
 * load, so headings like "Today" and dated days follow from the offsets.
 */
package com.brinovex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.BookingHandler;
import com.framework.request.RequestHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car icon and the history: server and phone bookings merged, newest first, under day headings. */
@RunWith(StubServerRunner.class)
public class BookingHistoryTest {
    /**
     * Times in ms: MIN is 60000 and DAY is 1440 minutes, 86400000.
     */
    static final long NOW = System.currentTimeMillis(), MIN = 60000, DAY = 1440 * MIN;

    /**
     * Eleven fields get the filler "x"; the four pairs in kv then set the tested fields, with
     * booking_time as decimal millis. For example, booking("S1", "OlaCabs", 10 * MIN, "success")
     * gives booking_time NOW - 600000.
     */
    static HashMap<String, String> booking(String trip, String operator, long ago, String status) {
        HashMap<String, String> b = new HashMap<>();
        for (String k : "source base_fare booking_cab_type driver_name driver_number base_km car car_number surge_factor charge_per_km charge_per_min".split(" ")) b.put(k, "x");
        String[] kv = {"trip_id", trip, "operator_cab", operator, "booking_time", "" + (NOW - ago), "booking_status", status};
        for (int i = 0; i < 8; i += 2) b.put(kv[i], kv[i + 1]);
        return b;
    }

    static String day(long ago) {
        // Formats in the default locale, the same form as the headings of days other than today;
        // for example, 3 * DAY ago gives the date three days before NOW.
        return new SimpleDateFormat("dd MMMM yyyy").format(new Date(NOW - ago));
    }

    /** Taps home's car icon once it counts n or more. */
    static Intent carIcon(int n) {
        // Built without an intent, so this MainActivity has no location extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = (TextView) main.findViewById(R.id.notification_count);
        // parseInt throws if the badge shows anything but a number.
        Host.waitUntil(() -> count.getVisibility() == View.VISIBLE && Integer.parseInt(count.getText().toString()) >= n);
        main.findViewById(R.id.notification).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Top to bottom: headings; per row the trip its tap opens (@tsf: in TSFbookingActivity), "Cancelled". */
    static List<String> shown(BookingHistoryActivity history) {
        RecyclerView list = (RecyclerView) history.findViewById(R.id.bookingHistorylist);
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Headings are bare TextViews; every other child is a booking row.
            if (row instanceof TextView) {
                out.add(((TextView) row).getText().toString());
                continue;
            }
            // Each tap starts an activity, and getNextStartedActivity consumes it, so rows and
            // intents stay paired.
            row.performClick();
            Intent open = shadowOf(history).getNextStartedActivity();
            // The status text loses "Booked", so a booked row adds nothing and a cancelled one
            // adds "Cancelled": "P1" or "P3Cancelled".
            out.add(((Booking) open.getSerializableExtra("bookingDetails")).getTripId()
                    + (open.getComponent().getClassName().endsWith("TSFbookingActivity") ? "@tsf" : "")
                    + ((TextView) row.findViewById(R.id.status)).getText().toString().replace("Booked", "").trim());
        }
        return out;
    }

    static BookingHistoryActivity open(Intent intent) {
        return Robolectric.buildActivity(BookingHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void loggedInOnlineMergesServerAndPhoneBookings() {
        ProfileTest.logIn();
        RequestHelper.initialize(Host.app());
        AtomicInteger saved = new AtomicInteger();
        for (HashMap<String, String> b : List.of(booking("S1", "OlaCabs", 10 * MIN, "success"), booking("S2", "TaxiForSure", 2 * DAY, "success"))) {
            b.put("user_id", "101");
            // Request code 29 saves the booking to the server; the callback only counts the
            // replies.
            new BookingHandler(Host.app(), r -> saved.incrementAndGet()).dispatch(29, b); // as the booking screens save
        }
        Host.waitUntil(() -> saved.get() == 2);
        // P3 exists only in the phone's preferences.
        PreferenceHelper.addBooking(Host.app(), new JSONObject(booking("P3", "OlaCabs", 20 * MIN, "success")).toString());

        Intent next = carIcon(2); // upcoming: S1 from the server, P3 from the phone
        assertEquals(BookingHistoryActivity.class.getName(), next.getComponent().getClassName());
        List<String> rows = shown(open(next));
        int s1 = rows.indexOf("S1"), p3 = rows.indexOf("P3"), s2 = rows.indexOf("S2@tsf");
        assertEquals("Today", rows.get(0));
        // Newest first: S1 at 10 min ago, then P3 at 20 min, then S2 at two days, directly under
        // its own date heading.
        assertTrue(rows.toString(), 0 < s1 && s1 < p3 && p3 < s2 && rows.get(s2 - 1).equals(day(2 * DAY)));
        // The phone-only P3 must reach the server after the history opens.
        Host.waitUntil(() -> StubServer.savedBookings().stream().anyMatch(b -> "P3".equals(b.get("trip_id")))); // re-sent
    }

    @Test
    public void phoneBookingsListedLoggedOutAndOffline() throws Exception {
        Host.prepare();
        RequestHelper.initialize(Host.app());
        // Before any booking is saved, the empty-history view shows.
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.nobookingHistory).getVisibility());
        for (HashMap<String, String> b : List.of(booking("P1", "OlaCabs", 20 * MIN, "success"),
                booking("P2", "TaxiForSure", 3 * DAY, "success"), booking("P3", "OlaCabs", MIN, "Cancel"))) {
            PreferenceHelper.addBooking(Host.app(), new JSONObject(b).toString());
        }
        for (String trip : List.of("P1", "P2", "P3")) { // each kept for the next start
            // In the XML file quotes are escaped as &quot;, so the check looks for the escaped
            // form of trip_id":"P1.
            assertTrue(Host.preferencesOnDisk().contains("trip_id&quot;:&quot;" + trip));
        }
        // A badge of 1 means only P1 counts: P3 is cancelled and P2 is three days old.
        Intent single = carIcon(1); // the one upcoming booking opens its own screen
        assertEquals("P1", ((Booking) single.getSerializableExtra("bookingDetails")).getTripId());
        assertTrue(single.getComponent().getClassName().endsWith("OlABookingActivity"));
        // P3 at 1 min ago comes before P1 at 20 min, both under Today; P2 is a TaxiForSure
        // booking, so it opens the TSF screen.
        List<String> expected = List.of("Today", "P3Cancelled", "P1", day(3 * DAY), "P2@tsf");
        assertEquals(expected, shown(open(null)));
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same phone-stored list must still show.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(expected, shown(open(null)));
    }
}
