/*
 * Runs the operator booking path end to end. home waits until MainActivity has nearby cabs and an
 * address. bookNow expands the matching row and returns the intent it started. signIn answers the
 * web sign-in by following the redirect itself. confirm drives the book or cancel dialogs. network
 * is captured when the test is built, so setOnline can take it away and put the same object back.
 */
package com.brinovex.android.booking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BOOK NOW on an Ola row of the nearby list, Ola sign-in, estimate, book, cancel. */
@RunWith(StubServerRunner.class)
public class OlaBookingTest {
    /**
     * Read before any test goes offline, and setOnline(true) puts back this very object.
     */
    private final NetworkInfo network = connectivity().getActiveNetworkInfo();

    @Test
    public void bookAndCancelOnline() throws Exception {
        // Mini has a coupon: the dialog comes first and BOOK HERE goes on to the sign-in
        OlABookingActivity ola = signIn(bookNow(home(), "Mini"));
        assertEquals("Rs. 100", text(ola, R.id.baseprice));
        assertEquals("3 mins.", text(ola, R.id.eta));
        String crn = confirm(ola, false);
        // The StubServer only gets the saved booking some time after the tap, so the status is
        // waited for rather than asserted at once.
        Host.waitUntil(() -> saved(crn, "success"));
        assertEquals(ola.booking.getDriverName(), text(ola, R.id.driver_name));

        ola.findViewById(R.id.details).performClick();
        assertEquals("tel:" + ola.booking.getDriverNumber(), shadowOf(ola).getNextStartedActivity().getDataString());
        ola.findViewById(R.id.sharedeatils).performClick();
        Intent share = shadowOf(ola).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Car number : " + ola.booking.getCabNumber()));

        // A second book_now tap on a confirmed booking asks a question first. bookon_taxy just
        // closes it, and the real cancel then goes through confirm.
        ola.findViewById(R.id.book_now).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bookon_taxy).performClick();
        assertFalse(ask.isShowing());
        confirm(ola, false);
        Host.waitUntil(() -> saved(crn, "Cancel"));
        assertEquals("CANCELLED", StubServer.operatorBookings().get(crn));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(ola.isFinishing());
    }

    @Test
    public void offlineBookingIsKeptOnThePhoneAndCancelsThereFromHistory() throws Exception {
        OlABookingActivity ola = signIn(bookNow(home(), "Sedan"));
        // The connection drops right after the disclaimer's OK. The booking is made, but the check
        // just after reconnecting finds no saved copy with success on the StubServer.
        String crn = confirm(ola, true);
        setOnline(true);
        assertFalse(saved(crn, "success"));
        Booking stored = PreferenceHelper.getBookingList(Host.app()).get(0);
        assertEquals(crn, stored.getTripId());
        // The preferences file holds the booking JSON escaped inside XML, hence &quot; around keys
        // and values.
        assertTrue(Host.preferencesOnDisk().contains("trip_id&quot;:&quot;" + crn));

        // the history row opens the stored booking
        OlABookingActivity history = Robolectric.buildActivity(OlABookingActivity.class,
                new Intent().putExtra("bookingDetails", stored)).setup().get();
        assertEquals(crn, text(history, R.id.bookingid));
        // Offline, confirm's sent flag is false and it skips its wait, so only the network error
        // toast is checked.
        setOnline(false);
        confirm(history, false);
        assertEquals(history.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
        setOnline(true);
        // Here the connection drops after the confirmation tap, yet the operator and the stored
        // list both show the cancel.
        confirm(history, true);
        assertEquals("CANCELLED", StubServer.operatorBookings().get(crn));
        assertEquals("Cancel", PreferenceHelper.getBookingList(Host.app()).get(0).getBookingStatus());
        assertTrue(Host.preferencesOnDisk().contains("booking_status&quot;:&quot;Cancel")); // kept for the next start
    }

    @Test
    public void estimateSharesWithoutBookingAndNoCabNearKeepsBook() throws Exception {
        Intent intent = bookNow(home(), "Mini");
        // Replacing currentlocation moves the request away from every cab, so no CRN comes back
        // and the button stays BOOK.
        intent.putExtra("currentlocation", Host.location(15.0, 75.0)); // no Ola cab within 5 km
        OlABookingActivity ola = signIn(intent);
        ola.findViewById(R.id.sharedeatils).performClick();
        Intent share = shadowOf(ola).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).contains("Driver name"));
        assertEquals(null, confirm(ola, false));
        assertEquals("BOOK", text(ola, R.id.book_now));
        assertEquals("Sorry No Cabs try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedTokenIsDroppedAndSignInStartsAgain() {
        // The screen is built straight from the row's intent without signIn, since a token is
        // already stored.
        PreferenceHelper.saveString(Host.app(), "ACCESS_TOKEN_VALUE_ola", "ola-token-expired");
        OlABookingActivity ola = Robolectric.buildActivity(OlABookingActivity.class, bookNow(home(), "Prime")).setup().get();
        assertEquals(null, confirm(ola, false));
        Intent again = shadowOf(ola).getNextStartedActivity();
        assertEquals(OlaWebViewActivity.class.getName(), again.getComponent().getClassName());
        // The refused token is overwritten with an empty string, not removed, so the null default
        // is not what comes back.
        assertEquals("", PreferenceHelper.getString(Host.app(), "ACCESS_TOKEN_VALUE_ola", null));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void setOnline(boolean on) {
        // Passing null makes getActiveNetworkInfo report no network.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    private static boolean saved(String crn, String status) {
        // Matches a StubServer booking by trip id and exact status string, such as success after
        // booking or Cancel after cancelling.
        return StubServer.savedBookings().stream()
                .anyMatch(b -> crn.equals(b.get("trip_id")) && status.equals(b.get("booking_status")));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MainActivity home() {
        Host.prepare();
        Location here = Host.location(12.9352, 77.6245);
        Host.fix(here);
        Host.geocoder(here, "80 Feet Road, Koramangala", "Bengaluru");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("location", here)).setup().get();
        // fromEdit shows text starting with Getting until the address arrives, so both the list
        // and the address are waited for.
        Host.waitUntil(() -> main.getNearbyCabs() != null && main.getNearbyCabs().size() > 0
                && !main.fromEdit.getText().toString().startsWith("Getting"));
        return main;
    }

    /** Expands the OlaCabs row of that type and taps BOOK NOW (and BOOK HERE in a coupon's dialog). */
    private static Intent bookNow(MainActivity main, String type) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
        int i = 0;
        while (!(main.getNearbyCabs().get(i).getCabName().equals("OlaCabs")
                && main.getNearbyCabs().get(i).getFareType().equals(type))) i++;
        // Two taps: the first expands the row so gotoapp becomes visible, and the second hits that
        // button. Measure and layout run again each time because expanding changes the layout.
        for (int tap = 0; tap < 2; tap++) {
            list.measure(0, 0);
            // A very tall layout binds every row, so findViewHolderForAdapterPosition finds row i
            // even far down the list.
            list.layout(0, 0, 1080, 100000);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View button = row.findViewById(R.id.gotoapp);
            (button.getVisibility() == View.VISIBLE ? button : row).performClick();
        }
        Dialog coupon = ShadowDialog.getLatestDialog();
        if (coupon != null && coupon.isShowing()) coupon.findViewById(R.id.bookon_taxy).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Plays the browser: the sign-in page's redirect goes to OlaWebViewClient. */
    private static OlABookingActivity signIn(Intent intent) throws Exception {
        OlaWebViewActivity web = Robolectric.buildActivity(OlaWebViewActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Redirects are turned off so the Location header can be passed to the web client, as a
        // browser would hand it over.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, c.getHeaderField("Location"));
        return Robolectric.buildActivity(OlABookingActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
    }

    /**
     * BOOK then OK on the first-time disclaimer (returns the CRN, or null when refused), or CANCEL
     * BOOKING then its confirmation (waits for the cancelled dialog); the network may drop meanwhile.
     */
    private String confirm(OlABookingActivity ola, boolean dropNetwork) {
        // Both flags are read before the tap. booking chooses the book or cancel path, and sent
        // records whether the request could go out, since dropNetwork may go offline afterwards.
        boolean booking = ola.booking == null && ola.bookingDetails == null, sent = NetworkUtils.isOnline(ola);
        ola.findViewById(R.id.book_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bookon_ola).performClick();
        if (dropNetwork) setOnline(false);
        // A booking ends when one is set or another activity starts, as with a refused token
        // reopening sign-in. A cancel ends when the cancelled dialog's otmmsg exists.
        if (sent) Host.waitUntil(() -> booking ? ola.booking != null || shadowOf(ola).peekNextStartedActivity() != null
                : ShadowDialog.getLatestDialog().findViewById(R.id.otmmsg) != null);
        // booking stays set after a cancel, so its CRN is returned on both paths. null means
        // nothing was booked.
        return ola.booking == null ? null : ola.booking.getCrn();
    }
}
