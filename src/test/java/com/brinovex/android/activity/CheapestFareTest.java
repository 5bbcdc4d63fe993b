/*
 * Drives the app from splash to home under Robolectric against a stub server, then checks the
 * cheapest-fare list and the fare request the app sent. start() fakes a location fix and its
 * geocoder answer, runs SplashActivity until the config is loaded, and opens MainActivity with the
 * drawer closed. pick() types into an autocomplete field and taps a suggestion row, which is what
 * triggers lookups and searches. The static seen counter is set in start(), so requests() and
 * fareRequest() see only this test's traffic; every test must therefore call start() first.
 * windowsBack() undoes the geocoder fake and the window property that start() sets.
 */
package com.brinovex.android.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinovex.android.Host;
import com.brinovex.android.HostGeocoder;
import com.brinovex.android.R;
import com.brinovex.android.data.AppConfig;
import com.brinovex.android.model.Cab;
import com.brinovex.android.services.AlertScheduleerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.stream.Stream;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cheapest fares between two places; the Schedule Search row of the drawer sets the fare time. */
@RunWith(StubServerRunner.class)
public class CheapestFareTest {

    @Test
    public void pickedDestinationShowsCheapestFirstWithDistanceAndTime() {
        MainActivity main = start(12.9352, 77.6245, "80 Feet Road, Koramangala");
        // Row 0 of the suggestions for "White" becomes the destination; with both fields filled,
        // the fare search runs.
        pick(main, main.toEdit, "White", 0);
        // getCheapestCabs() stays null until the fare answer is handled, so waiting on it keeps
        // the assertions below from running before the search ends.
        Host.waitUntil(() -> main.getCheapestCabs() != null);

        assertTrue(main.findViewById(R.id.cheapest).isSelected());
        View home = main.getWindow().getDecorView();
        assertEquals("14.1km 43 mins", text(home, R.id.totaldistance) + " " + text(home, R.id.totaltime));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
        // Nothing lays the list out in the test, so it is measured and laid out by hand. The
        // height of 100000 makes sure the first three rows exist as children; without this,
        // getChildAt(i) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        // Each row adds "name fare, ", so the expected string also ends with ", ".
        String rows = "";
        for (int i = 0; i < 3; i++) {
            rows += text(list.getChildAt(i), R.id.cabName) + " " + text(list.getChildAt(i), R.id.fare) + ", ";
        }
        assertEquals("Hatchback 190, uberGO 212, Mini 244, ", rows); // uberGO: 177 at 1.2x
        // The city comes from the geocoder answer given in start(), and booking_time is present
        // even when no time was scheduled.
        assertTrue(fareRequest().contains("city=Bangalore&booking_time="));
    }

    @Test
    public void addressWithHashGetsTheSameFares() {
        MainActivity main = start(12.9352, 77.6245, "#12 & 14, 80 Feet Road, Koramangala");
        pick(main, main.toEdit, "White", 0);
        Host.waitUntil(() -> main.getCheapestCabs() != null);
        View home = main.getWindow().getDecorView();
        assertEquals("14.1km 43 mins", text(home, R.id.totaldistance) + " " + text(home, R.id.totaltime));
        // The '#' and '&' must reach the server percent-encoded as %23 and %26. Left raw, '#'
        // would start a URL fragment and '&' would split the from parameter.
        assertTrue(fareRequest().contains("&from=%2312%20%26%2014%2C%2080%20Feet%20Road%2C%20Koramangala&to="));
    }

    @Test
    public void failedDestinationLookupSearchesTheTypedDestinationNotTheOrigin() {
        MainActivity main = start(12.9352, 77.6245, "80 Feet Road, Koramangala");
        // The origin's lookup answers with a longer name, and that longer name is what must be
        // sent as from.
        Host.placeName("80 Feet Road, Koramangala", "80 Feet Road, Koramangala, Bengaluru 560034");
        Host.placeName("Whitefield, Bengaluru, Karnataka, India"); // no network just then
        pick(main, main.toEdit, "White", 0);
        Host.waitUntil(() -> main.getCheapestCabs() != null);
        // The request itself is the failure message, so a mismatch shows what was sent. The to
        // value keeps the picked suggestion's own text because its lookup gave nothing.
        assertTrue(fareRequest(), fareRequest().endsWith("&from=80%20Feet%20Road%2C%20Koramangala%2C%20Bengaluru%20560034"
                + "&to=Whitefield%2C%20Bengaluru%2C%20Karnataka%2C%20India"));
    }

    @Test
    public void airportSearchAddsExtraFarePastTheLimitAndPutsCabsWithoutEtaLast() {
        // 4 km south of the airport: eight of the eleven cab types are near
        MainActivity main = start(13.1626, 77.7066, "Airport Road, Devanahalli");
        // Changing the origin reloads nearby cabs. Waiting for the second cabnew1 request below
        // keeps the next pick from racing that reload.
        pick(main, main.fromEdit, "Airport", 0); // then the nearby cabs load again
        Host.waitUntil(() -> requests().filter(r -> r.contains("cabnew1")).count() == 2);
        pick(main, main.toEdit, "Airport", 0);
        // Picking the same suggestion for To as for From is refused with a toast.
        assertEquals("To and From should be different", ShadowToast.getTextOfLatestToast());
        // fareRequest() falls back to "" when no fare request was seen since start().
        assertEquals("", fareRequest()); // empty To, then equal fields: nothing searched
        pick(main, main.toEdit, "White", 0);
        Host.waitUntil(() -> main.getCheapestCabs() != null);

        // The origin is the airport, so the request carries type=airport with where=from.
        assertTrue(fareRequest().contains("type=airport&where=from&from=BANGALORE%20international%20airport"));
        String order = "";
        // A trailing "- " marks a cab whose ETA is negative. In the expected order, the three such
        // cabs come after all cabs that have an ETA.
        for (Cab c : main.getCheapestCabs()) {
            order += c.getFareType() + " " + c.getFare() + (c.getEta() < 0 ? "- " : " ");
        }
        // 25.9 km: TaxiForSure's 25 km limit adds 1 km x 4 (Hatchback) and x 6 (SUV); OlaCabs' is 30
        assertEquals("uberGO 294 Hatchback 360 Mini 397 Sedan 474 Sedan 510 Sedan 530 SUV 549 Prime 646 "
                + "uberX 426- Sedan 433- Sedan 487- ", order);
        // The adapter holds 8 rows while getCheapestCabs() has 11 entries: only the cabs with an
        // ETA are listed.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void fromPickThatCannotBeLookedUpSaysSoAndSearchesNothing() {
        MainActivity main = start(12.9352, 77.6245, "80 Feet Road, Koramangala");
        // The origin's name lookup gets no answer this time, so picking a new origin cannot be
        // resolved.
        Host.placeName("80 Feet Road, Koramangala"); // no network just then
        pick(main, main.fromEdit, "Airport", 0);
        // The network error toast is the signal that the failed lookup was handled.
        Host.waitUntil(() -> main.getString(R.string.network_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The count stays at the single nearby-cabs load from start(): no reload follows the
        // failed pick.
        assertEquals(1, requests().filter(r -> r.contains("cabnew1")).count());
    }

    @Test
    public void scheduleRefusesPastTimeAndSavesFutureReminderUsedByTheSearch() {
        MainActivity main = start(12.9352, 77.6245, "80 Feet Road, Koramangala");
        // The first tap on Schedule Search shows an explanation dialog before the date and time
        // picker.
        scheduleRow(main);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        explain.findViewById(R.id.checkbox).performClick(); // Don't show again
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker dialog, posted after the positive button, open.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, -1);
        // A date one day back is refused: the picker stays open and a toast asks for a correct
        // time.
        assertTrue(setReminder(when).isShowing());
        assertEquals("Enter Correct time", ShadowToast.getTextOfLatestToast());
        // Moving two days forward from yesterday lands on tomorrow.
        when.add(Calendar.DATE, 2);
        assertTrue(!setReminder(when).isShowing());
        assertEquals("Reminder saved", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // setReminder() wrote 9:30:00.000 of the chosen day into when, so the alarm must fire at
        // exactly that millisecond.
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlertScheduleerService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // the next search is for the scheduled time, and the explanation is not shown again
        pick(main, main.toEdit, "White", 0);
        Host.waitUntil(() -> main.getCheapestCabs() != null);
        // The scheduled 9:30 replaces the current time in the next fare request.
        assertTrue(fareRequest().contains("booking_time=9:30&"));
        scheduleRow(main);
        // With "Don't show again" ticked, the second tap opens the picker directly; its set button
        // is there, not the explanation.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_time_set) != null);
    }

    @After
    public void windowsBack() {
        // Undoes the geocoder fakes and the visible-windows property that start() set, so the next
        // test begins clean.
        HostGeocoder.reset();
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    /** Launch with a fix and its address; home with nearby cabs loaded and the first-launch drawer closed. */
    private static MainActivity start(double lat, double lng, String line) {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // a shown window, as on a phone
        Host.prepare();
        // Requests already logged by earlier tests are counted here and skipped by requests().
        seen = StubServer.requests().size();
        Location here = Host.location(lat, lng);
        Host.fix(here);
        // The geocoder answers this fix with the given address line and the city "Bangalore".
        Host.geocoder(here, line, "Bangalore");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each check first advances the main looper by 100 ms. The wait ends only when the splash
        // has finished and the config with its extra fares has loaded.
        Host.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing() && AppConfig.instance != null && AppConfig.instance.getExtraFares() != null;
        });
        // The intent the splash started carries the fix on to MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
        // The From field shows text starting with "Getting" until the address arrives, so both
        // conditions are needed before the screen is settled.
        Host.waitUntil(() -> main.getNearbyCabs() != null && !main.fromEdit.getText().toString().startsWith("Getting"));
        // Back closes the drawer that opens on first launch, leaving the home screen in front.
        main.onBackPressed();
        return main;
    }

    /** Taps the field, types, and taps a suggestion row once the list shows. */
    private static void pick(MainActivity main, AutoCompleteTextView field, String typed, int row) {
        field.requestFocus();
        // The shadow focus is set as well, so the activity sees the field as focused while
        // suggestions are shown.
        shadowOf(main).setCurrentFocus(field);
        field.setText(typed);
        Host.waitUntil(field::isPopupShowing);
        // The popup is a private field of AutoCompleteTextView, reached by reflection to get at
        // its list rows.
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        // Suggestions arrive asynchronously, so the wait lasts until at least one row view exists.
        Host.waitUntil(() -> popup.getListView().getChildCount() > 0);
        popup.performItemClick(row);
        // Idling runs the handlers posted by the click, such as the lookup and search that the
        // pick starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scheduleRow(MainActivity main) {
        main.findViewById(R.id.navigation_icon).performClick();
        // Drawer row 3 is the Schedule Search row.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(3);
    }

    private static AlertDialog setReminder(Calendar day) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping this layout comes before the pickers are set, as on a real device.
        picker.findViewById(R.id.todaycalanderlayout).performClick();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DATE));
        TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
        time.setHour(9);
        time.setMinute(30);
        // The same date at 9:30:00 is written into day, so the caller can compare it with the
        // alarm trigger time. The milliseconds are zeroed because Calendar.getInstance() keeps the
        // current ones.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 9, 30, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The picker is returned so the caller can tell from isShowing() whether the time was
        // accepted.
        picker.findViewById(R.id.date_time_set).performClick();
        return picker;
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static int seen;

    private static Stream<String> requests() {
        return StubServer.requests().stream().skip(seen);
    }

    private static String fareRequest() {
        // The reduce keeps the last matching request, and gives "" when there is none.
        return requests().filter(r -> r.contains("/fare/")).reduce("", (a, b) -> b);
    }
}
