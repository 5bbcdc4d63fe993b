/*
 * Drives MainActivity at Andheri, or at sea with no city, through drawer rows and operator-app
 * buttons, and checks the intents, dialogs, clipboard and toasts they produce. home must run first
 * in each test: it sets up the host, holds back the address until the nearby cabs have arrived,
 * and stores main for the other helpers. menu opens the drawer and taps a row, frames plays the
 * drawer animation, and lay forces layout so RecyclerView children exist. next drains the main
 * looper and pops the next started activity, so each call consumes one intent.
 */
package com.brinovex.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovex.android.activity.BookingHistoryActivity;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.model.Cab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer rows and going to an operator's app, from home at Andheri, Mumbai. */
@RunWith(StubServerRunner.class)
public class MenuAndOperatorAppTest {
    /**
     * Set by home; every helper reads it.
     */
    private MainActivity main;

    @Test
    public void drawerRowsOpenTheirScreens() {
        home("Mumbai");
        // Row 0 is expected to open the booking history.
        menu(0);
        assertEquals(BookingHistoryActivity.class.getName(), next().getComponent().getClassName());
        menu(1); // the city's offers: a tap copies a code, a second tap goes to the app (missing: download)
        Dialog offers = ShadowDialog.getLatestDialog();
        // lay runs first because a RecyclerView has no child views until it is measured and laid
        // out.
        lay(offers.findViewById(R.id.offerList)).getChildAt(0).findViewById(R.id.couppon_code).performClick();
        assertEquals("OLABOM", clip());
        // The row is laid out and fetched again after the tap, so its label is read after the
        // change to "GO TO APP".
        TextView code = (TextView) lay(offers.findViewById(R.id.offerList)).getChildAt(0).findViewById(R.id.couppon_code);
        assertEquals("GO TO APP", text(code));
        code.performClick();
        // Confirming here is expected to lead to the store link asserted next, with its referrer
        // percent-encoded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.olacabs.customer&referrer=utm_source%3DTaxytheapp", uri());
        offers.findViewById(R.id.close).performClick();
        menu(2);
        Dialog phones = ShadowDialog.getLatestDialog();
        lay(phones.findViewById(R.id.phoneList)).getChildAt(0).performClick();
        // Only the scheme is checked, since the number depends on the city's first operator.
        assertTrue(uri().startsWith("tel:"));
        phones.findViewById(R.id.close).performClick();
        menu(3); // schedule search: its dialog opens
        AlertDialog schedule = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(schedule.isShowing());
        schedule.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        menu(4);
        assertEquals("market://details?id=com.brinovex.android", uri());
        menu(5);
        // The started intent is a chooser; the share intent it wraps sits in EXTRA_INTENT.
        assertTrue(((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Download"));
        menu(6);
        // For a mailto URI the scheme-specific part is the address alone.
        assertEquals("feedback@mail.example", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        menu(7);
        assertEquals(main.getString(R.string.disclaimer), text(dialog(R.id.txtabtDest)));
        // Opening and then pressing back checks that back closes the drawer; frames lets each
        // slide finish.
        main.findViewById(R.id.navigation_icon).performClick();
        frames();
        main.onBackPressed();
        frames();
        assertEquals(false, drawerOpen());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStore() {
        home("Mumbai");
        // With activity checking on, starting an intent no installed activity handles throws, so
        // the market link fails while only an http handler is installed and the web page is opened
        // instead.
        shadowOf(Host.app()).checkActivities(true);
        install("org.example.browser", "http");
        menu(4);
        assertEquals("http://play.google.com/store/apps/details?id=com.brinovex.android", uri());
        // Once a market handler exists, the same row opens the store link.
        install("com.android.vending", "market");
        menu(4);
        assertEquals("market://details?id=com.brinovex.android", uri());
    }

    @Test
    public void callBookingAsksForACityWhenTheHeaderIsEmpty() {
        // At sea the geocoder's locality is null, so the header has no city and the call row first
        // asks for one.
        home(null); // at sea: no city
        menu(2);
        // The city picker is found among all shown dialogs, since the empty operator list opens on
        // top of it.
        ListView cities = (ListView) ShadowDialog.getShownDialogs().stream().map(d -> d.findViewById(R.id.list_citylist))
                .filter(v -> v != null).findFirst().get();
        dialog(R.id.close).performClick(); // the empty operator list
        // Position 1 is expected to be Mumbai, as the header assertion below confirms.
        shadowOf(cities).performItemClick(1);
        menu(2);
        assertEquals("Mumbai", text(main.findViewById(R.id.actionbar_cityname1)));
        assertTrue(lay(dialog(R.id.phoneList)).getChildCount() > 0);
        // Activity checking on again: no activity handles tel:, so the tap ends in the toast.
        shadowOf(Host.app()).checkActivities(true); // a phone without a dialer
        lay(dialog(R.id.phoneList)).getChildAt(0).performClick();
        assertEquals("Application not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToAppOpensTheInstalledAppElseItsStorePageOrWebsite() {
        home("Mumbai");
        // A null scheme installs a launcher activity, so the app counts as installed and gets the
        // deep link.
        install("com.ubercab", null);
        goToApp("Uber"); // the pickup deep link, with the address that came after the cabs
        // The coordinates come from home's fix, and the address is form-encoded, with a space
        // becoming "+".
        assertEquals("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=19.1197"
                + "&pickup[longitude]=72.8468&product_id=" + cab("Uber").getProductId()
                + "&pickup[formatted_address]=Andheri+West", uri());
        // The Meru app is not installed here, so a dialog offers its store page instead.
        goToApp("Meru Cabs");
        assertTrue(text(dialog(R.id.topmsgolacoupon)).startsWith("App not found"));
        dialog(R.id.bookon_ola).performClick();
        assertEquals("market://details?id=com.winit.merucab&referrer=utm_source%3Dtaxytheapp", uri());
        // No package is known for this operator, so the same button opens its website.
        goToApp("Easycabs"); // no known package
        dialog(R.id.bookon_ola).performClick();
        assertEquals("http://www.easycabs.com", uri());
    }

    @Test
    public void copiedCouponThenOpensTheApp() {
        home("Mumbai");
        install("com.winit.merucab", null);
        // The offer details dialog's button both copies the coupon and launches the installed app,
        // as asserted below.
        row(cab("Meru Cabs")).findViewById(R.id.offerDetails).performClick();
        dialog(R.id.bookon_ola).performClick();
        assertEquals("MERUBOM", clip());
        assertEquals("com.winit.merucab", next().getComponent().getPackageName());
        assertEquals("Redirecting...", ShadowToast.getTextOfLatestToast());
    }

    /** Home with a fix; the geocoder answers after the nearby cabs are in; then the city's offers. */
    private void home(String city) {
        Host.prepare();
        // The coordinates (15, 65) lie at sea, where the geocoder returns a null locality.
        Location here = city == null ? Host.location(15, 65) : Host.location(19.1197, 72.8468);
        Host.fix(here);
        Host.geocoder(here, "Andheri West", city);
        CountDownLatch cabs = new CountDownLatch(1);
        // The activity reads size() on the geocoder's result; spinning there until the latch opens
        // delays the address until the cabs are in. Any call to size() on the test thread before
        // countDown would spin forever.
        HostGeocoder.fromLocation = new ArrayList<Address>(HostGeocoder.fromLocation) {
            @Override
            public int size() {
                while (cabs.getCount() > 0) {
                    Thread.yield();
                }
                return super.size();
            }
        };
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Host.app(), MainActivity.class).putExtra("location", here)).setup().get();
        // Wait for the cabs first, then release the address.
        Host.waitUntil(() -> main.getNearbyCabs() != null);
        cabs.countDown();
        // Done when the from field no longer shows its "Getting" placeholder and, when there is a
        // city, the offers have put a coupon on some cab.
        Host.waitUntil(() -> !main.fromEdit.getText().toString().startsWith("Getting")
                && (city == null || main.getNearbyCabs().stream().anyMatch(c -> c.getCouponCode() != null)));
        frames();
    }

    /** Opens the drawer from the menu icon (unless open), taps a row; the drawer closes. */
    private void menu(int row) {
        // The icon is clicked only when the drawer is closed, so a drawer left open is not toggled
        // shut.
        if (!drawerOpen()) {
            main.findViewById(R.id.navigation_icon).performClick();
            frames();
        }
        assertTrue(drawerOpen());
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(row);
        frames();
        assertEquals(false, drawerOpen());
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.drawerView));
    }

    /** The frames a phone draws while the drawer slides. */
    private void frames() {
        // Forty 16 ms steps give about 640 ms of looper time; computeScroll is called by hand
        // because no real draw pass runs it, and without it the drawer never settles.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private Cab cab(String name) {
        // get() throws NoSuchElementException when no nearby cab has that name.
        return main.getNearbyCabs().stream().filter(c -> c.getCabName().equals(name)).findFirst().get();
    }

    /** The cab's row, tapped open unless it is. */
    private View row(Cab cab) {
        RecyclerView list = lay(main.findViewById(R.id.itemsRecyclerView));
        // The list index doubles as the child index, which holds because lay's 100000 px height
        // keeps every row attached.
        int i = main.getNearbyCabs().indexOf(cab);
        // The go-to-app button is visible only in an expanded row, so the row is tapped only when
        // collapsed, because a second tap would collapse it.
        if (list.getChildAt(i).findViewById(R.id.gotoapp).getVisibility() != View.VISIBLE) {
            list.getChildAt(i).performClick();
        }
        // Laid out again so the expanded row's children are current.
        return lay(list).getChildAt(i);
    }

    private void goToApp(String name) {
        View go = row(cab(name)).findViewById(R.id.gotoapp);
        assertEquals("GO TO APP", text(go));
        go.performClick();
    }

    private static RecyclerView lay(View view) {
        // measure(0, 0) passes UNSPECIFIED specs; laying out at 1080 by 100000 px keeps every row
        // as a child, and the cast fails on any view that is not a RecyclerView.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 100000);
        return (RecyclerView) view;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String uri() {
        return next().getDataString();
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private Intent next() {
        // Idling first lets a startActivity posted to the looper happen; getNextStartedActivity
        // removes the intent it returns, and returns null when there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String clip() {
        return ((ClipboardManager) main.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** An app whose activity views the scheme's links, or a launcher activity when scheme is null. */
    private static void install(String pkg, String scheme) {
        // The activity name is simply the package plus ".Main".
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(scheme == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        filter.addCategory(scheme == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // addActivityIfNotPresent keeps a second install of the same package from adding a
        // duplicate activity.
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
