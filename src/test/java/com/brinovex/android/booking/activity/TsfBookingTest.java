/*
 * Books from a home-screen row while logged out, so open goes splash, home, log-in, then
 * TSFbookingActivity. It keeps that controller in screen so a test can destroy and rebuild the
 * booking screen. book and cancel answer the dialogs, and elapse moves the main looper's clock.
 * polls and saved count matching StubServer requests and stored bookings. The three locations pick
 * how a booking resolves: confirmed at once, confirmed by the first status poll, or left waiting
 * until the screen closes.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.activity.BookingHistoryActivity;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.activity.SignUpLoginActivity;
import com.brinovex.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TaxiForSure booking from a nearby row; the waiting booking's status poll every 20 s. The
 * stand-in confirms at once with a free cab within 2 km, waits for one within 5 km, else has none.
 */
@RunWith(StubServerRunner.class)
public class TsfBookingTest {
    /**
     * Kept so the booking screen can be destroyed in place and then rebuilt from the same intent.
     */
    private ActivityController<TSFbookingActivity> screen;
    private TSFbookingActivity tsf;

    @Test
    public void bookFromNearbyRowConfirmsThenCancelsFromHistory() {
        open(12.9352, 77.6245, "80 Feet Road, Koramangala", "Bengaluru"); // a cab 0.5 km away
        assertEquals("Rs. " + tsf.bookingModel.getBaseFare(), text(R.id.baseprice));
        assertEquals("+919876543210", text(R.id.phone_number));
        book();
        assertEquals("Booking Confirmed", text(R.id.actionbar_cityname));
        String id = tsf.cabBooking.getBookingId(), driver = tsf.cabBooking.getDriverNumber();
        Host.waitUntil(() -> saved(id) == 1);
        tsf.findViewById(R.id.details).performClick();
        assertEquals("tel:" + driver, shadowOf(tsf).getNextStartedActivity().getDataString());
        tsf.findViewById(R.id.sharedeatils).performClick();
        Intent share = shadowOf(tsf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Phone number : " + driver));

        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.bookingHistorylist);
        // Waits for more than one history item and clicks child 1, so the new booking is expected
        // at position 1 of the laid-out list.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.getChildAt(1).performClick();
        tsf = Robolectric.buildActivity(TSFbookingActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals(id, text(R.id.bookingid));
        assertEquals("Cancel Booking", text(R.id.book_now));
        assertTrue(cancel().contains(id));
        assertEquals("CANCELLED", StubServer.operatorBookings().get(id));
        Host.waitUntil(() -> StubServer.savedBookings().stream().anyMatch(b -> id.equals(b.get("trip_id")) && "Cancel".equals(b.get("booking_status"))));
    }

    @Test
    public void waitingBookingPollsOnceAfter20sThenStopsWhenConfirmed() {
        open(12.8024, 77.6696, "Hosur Road, Bommasandra", "Bengaluru"); // the nearest 3.9 km away
        book();
        // The title shows Booking Details because the booking is still waiting, which starts the
        // status poll.
        assertEquals("Booking Details", text(R.id.actionbar_cityname));
        String id = tsf.cabBooking.getBookingId();
        // Nineteen seconds is just short of the 20 s poll, so no status request may have gone out
        // yet.
        elapse(19);
        assertEquals(0, polls(id));
        // Time moves 100 ms per check instead of in one jump, so it stops soon after the
        // confirming poll and exactly one poll is counted.
        Host.waitUntil(() -> {
            looper().idleFor(Duration.ofMillis(100));
            return text(R.id.actionbar_cityname).equals("Booking Confirmed");
        });
        assertEquals(1, polls(id));
        Host.waitUntil(() -> saved(id) == 1);
        assertTrue(cancel().contains(id));
        // A minute after the cancel, the poll count is still 1 and no second save appears, so
        // polling has ended.
        elapse(60);
        assertEquals(1, polls(id));
        assertEquals(1, saved(id));
        assertEquals("CANCELLED", StubServer.operatorBookings().get(id));
        // No request to any of these hosts and paths may appear in the recorded list, whatever its
        // method.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.matches("\\w+ http://(iospush.taxiforsure.com/api/"
                + "(consumer-app/book-now|consumer-app/booking-status|customer/cancel-taxi)/|api.example/push/).*")));
    }

    @Test
    public void waitingStopsWhenScreenClosesAndRefusedCloses() {
        open(17.19, 78.4381, "NH 44, Shamshabad", "Hyderabad"); // the one cab within 5 km, 4.3 km away
        book();
        String id = tsf.cabBooking.getBookingId();
        // Destroying the screen while it waits must stop its poll: thirty seconds later no status
        // request was made.
        screen.pause().stop().destroy(); // "Booking" stays up while waiting: only the system closes it
        elapse(30);
        assertEquals(0, polls(id));
        reopen();
        // The screen rebuilt from the same intent gets no free cab, so it finishes with the no-cab
        // toast.
        book(); // the waiting booking still holds that cab
        assertTrue(tsf.isFinishing());
        assertEquals("Sorry No Cabs try again later", ShadowToast.getTextOfLatestToast());
    }

    /** Home's nearby list: BOOK NOW on a TaxiForSure row, logged out, so log in first. */
    private void open(double latitude, double longitude, String line, String city) {
        Host.prepare();
        Location here = Host.location(latitude, longitude);
        Host.fix(here);
        Host.geocoder(here, line, city);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitUntil(() -> {
            looper().idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).peekNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
        // bookings is read by reflection, and the row tap waits for it to be set and for the list
        // to have items.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0 && ReflectionHelpers.getField(main, "bookings") != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        int row = 0;
        while (!main.getNearbyCabs().get(row).getCabName().equals("TaxiForSure")) row++;
        // getChildAt(row) expects the list to show every row from index 0, which the tall layout
        // above gives.
        list.getChildAt(row).findViewById(R.id.gotoapp).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Logged out, BOOK NOW leads to log-in rather than the booking screen.
        assertEquals(SignUpLoginActivity.class.getName(), next.getComponent().getClassName());
        SignUpLoginActivity login = Robolectric.buildActivity(SignUpLoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.phone)).setText("9876543210");
        ((TextView) login.findViewById(R.id.password)).setText(StubServer.user("9876543210").get("password"));
        login.findViewById(R.id.ok).performClick();
        Host.waitUntil(login::isFinishing);
        // The log-in screen starts the booking screen once it finishes, so its intent is read from
        // login.
        screen = Robolectric.buildActivity(TSFbookingActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        tsf = screen.get();
    }

    private void reopen() {
        screen = Robolectric.buildActivity(TSFbookingActivity.class, tsf.getIntent()).setup();
        tsf = screen.get();
    }

    /** Books; the first time the disclaimer's OK books. */
    private void book() {
        tsf.findViewById(R.id.book_now).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        // The disclaimer only appears the first time. Later calls may find another dialog or none,
        // so bookon_ola is looked up before it is clicked.
        if (disclaimer != null && disclaimer.isShowing() && disclaimer.findViewById(R.id.bookon_ola) != null) {
            disclaimer.findViewById(R.id.bookon_ola).performClick();
        }
        // Done when the screen finishes because there is no cab, or when the button reads CANCEL
        // BOOKING after a placed booking.
        Host.waitUntil(() -> tsf.isFinishing() || text(R.id.book_now).equals("CANCEL BOOKING"));
    }

    /** CANCEL BOOKING, confirmed in its dialog; returns the cancelled dialog's message. */
    private String cancel() {
        tsf.findViewById(R.id.book_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bookon_ola).performClick();
        // Only the cancelled dialog has otmmsg, so its presence means the cancel is done.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otmmsg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.otmmsg)).getText().toString();
    }

    private void elapse(int seconds) {
        // Moving the looper fires any due timers. The real sleep gives their requests time to
        // reach the StubServer, and the last idle runs whatever the replies posted back.
        looper().idleFor(Duration.ofSeconds(seconds));
        try {
            Thread.sleep(300); // a request sent would reach the stand-in by then
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        looper().idle();
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    private String text(int id) {
        return ((TextView) tsf.findViewById(id)).getText().toString();
    }

    private static long polls(String id) {
        // Counts status requests for this id. The trailing & stops booking id 12 from also
        // matching 123.
        return StubServer.requests().stream().filter(r -> r.contains("booking-status/?booking_id=" + id + "&")).count();
    }

    private static long saved(String id) {
        // Counts every saved row for the id, whatever its status, so a repeated save shows as 2.
        return StubServer.savedBookings().stream().filter(b -> id.equals(b.get("trip_id"))).count();
    }
}
