/*
 * Checks the home screen of MainActivity: nearby cabs, offers, the first-launch drawer, location
 * updates and the city picker. home() builds the activity directly with an optional location extra
 * and a geocoder answer for it; without a location, the city dialog is shown instead. laidOut()
 * forces the cab list through a layout pass at a fixed width so its rows can be read, and
 * drawerOpen() steps the drawer animation until it settles. The location test swaps
 * HostGeocoder.fromLocation for a list that blocks when read, to hold one address lookup while a
 * second fix arrives.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.HostGeocoder;
import com.brinovex.android.R;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;
import com.brinovex.android.model.Cab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby cabs at home and picking a city. */
@RunWith(StubServerRunner.class)
public class HomeTest {

    static MainActivity home(Location location) {
        Host.prepare();
        Intent intent = new Intent(Host.app(), MainActivity.class);
        // With a null location, neither the extra nor a geocoder answer is set.
        if (location != null) {
            Host.geocoder(location, "80 Feet Road, Koramangala", "Bengaluru");
            intent.putExtra("location", location);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static RecyclerView laidOut(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
        // The width is exactly 1080 and the height spec is 0, which means UNSPECIFIED. The tall
        // layout below then creates the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    static boolean drawerOpen(MainActivity main) {
        DrawerLayout drawer = main.drawerLayout;
        // Sixty 16 ms frames, about one second, with computeScroll() advancing the drawer's
        // scroller each time. This way isDrawerOpen() reports the settled state, not a mid-slide
        // one.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(main.findViewById(R.id.drawerView));
    }

    @Test
    public void nearbyCabsFillTheHomeScreen() {
        MainActivity main = home(Host.location(12.9352, 77.6245));
        // The list must be non-empty and the address resolved before anything is checked.
        Host.waitUntil(() -> main.getNearbyCabs() != null && main.getNearbyCabs().size() > 0
                && !main.fromEdit.getText().toString().startsWith("Getting"));
        assertEquals("80 Feet Road, Koramangala", main.fromEdit.getText().toString());
        assertEquals("Bengaluru", ((TextView) main.findViewById(R.id.actionbar_cityname1)).getText().toString());
        int previous = 0;
        for (Cab cab : main.getNearbyCabs()) {
            // Nearby cabs are sorted by ascending ETA.
            assertTrue(cab.getEta() >= previous);
            previous = cab.getEta();
        }
        // The offerText on home shows how many nearby cabs there are.
        assertEquals("" + main.getNearbyCabs().size(), ((TextView) main.findViewById(R.id.offerText)).getText());
        assertEquals(View.GONE, main.findViewById(R.id.alertme_layout).getVisibility());
        // first launch without a log-in: the drawer opens to offer it
        assertTrue(drawerOpen(main));

        // offers: the drawer counts them and the rows carry their coupons
        Host.waitUntil(() -> main.getOffers().size() > 0);
        ListView drawerList = (ListView) main.findViewById(R.id.list_slidermenu);
        // The drawer row is built straight from the adapter, so no layout pass of the ListView is
        // needed.
        View offersRow = drawerList.getAdapter().getView(1, null, drawerList);
        assertEquals("4", ((TextView) offersRow.findViewById(R.id.offerText)).getText().toString());

        // the first row starts expanded; tapping another expands it instead
        RecyclerView list = laidOut(main);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.gotoapp).getVisibility());
        // After the click, the list is laid out again so the rows are rebound with the new
        // expanded row.
        list.getChildAt(2).performClick();
        list = laidOut(main);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.gotoapp).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.gotoapp).getVisibility());
        boolean couponShown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i matches nearby cab i because the list is laid out from its top.
            Cab cab = main.getNearbyCabs().get(i);
            int icon = list.getChildAt(i).findViewById(R.id.offer).getVisibility();
            // The coupon icon shows exactly when the cab has a coupon code, and at least one must
            // show.
            assertEquals(cab.getCouponCode() == null ? View.GONE : View.VISIBLE, icon);
            couponShown |= icon == View.VISIBLE;
        }
        assertTrue(couponShown);

        // pull to refresh asks the server again
        long asked = StubServer.requests().stream().filter(r -> r.contains("cabnew1.php")).count();
        main.onRefresh();
        Host.waitUntil(() -> StubServer.requests().stream().filter(r -> r.contains("cabnew1.php")).count() > asked);
    }

    @Test
    public void noCabsShowsAlertMeAndTheNudgeWaitsForItsLaunch() {
        Host.prepare();
        // The counter is preset so that this launch is the second one.
        com.brinovex.android.prefs.PreferenceHelper.saveInt(Host.app(), "logincounter", 1);
        // The stub server has no cabs for this point, so the list is empty and the alert-me layout
        // shows.
        MainActivity main = home(Host.location(23.0, 80.0));
        Host.waitUntil(() -> main.getNearbyCabs() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.alertme_layout).getVisibility());
        assertEquals("0", ((TextView) main.findViewById(R.id.offerText)).getText().toString());
        // second launch without a log-in: counter 2, no nudge
        assertFalse(drawerOpen(main));
    }

    @Test
    public void gpsAndNetworkFixesTogetherEndWithTheNewerAddress() {
        MainActivity main = home(Host.location(12.9352, 77.6245));
        Host.waitUntil(() -> main.fromEdit.getText().toString().equals("80 Feet Road, Koramangala"));
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled so the GPS button starts listening for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        main.findViewById(R.id.gps_from).performClick();
        Host.waitUntil(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // the GPS fix's address is still being looked up when the network fix comes
        Location gps = Host.location(12.9700, 77.5900), network = Host.location(12.9716, 77.5946);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        Host.geocoder(gps, "Old Airport Road", "Bengaluru");
        // looking tells the test that the GPS lookup reached the answer list; answer holds that
        // lookup until the network fix's answer is in place.
        CountDownLatch looking = new CountDownLatch(1), answer = new CountDownLatch(1);
        // Whichever thread first reads size() of this list signals looking, then spins until
        // answer is released. This freezes the GPS fix's lookup part-way.
        HostGeocoder.fromLocation = new ArrayList<Address>(HostGeocoder.fromLocation) {
            @Override
            public int size() {
                looking.countDown();
                while (answer.getCount() > 0) {
                    Thread.yield();
                }
                return super.size();
            }
        };
        // The GPS fix comes first and the network fix second, so the network fix is the newer one.
        Host.fix(gps);
        Host.fix(network);
        Host.waitUntil(() -> looking.getCount() == 0);
        // The network fix's address is registered while the GPS lookup is still held.
        Host.geocoder(network, "MG Road", "Bengaluru");
        answer.countDown();
        // Once both lookups finish, the From field must show the newer, network fix's address, not
        // the GPS one that was started first.
        Host.waitUntil(() -> main.fromEdit.getText().toString().equals("MG Road"));
    }

    @Test
    public void cityPickedFromFilteredListCentresSuggestions() {
        // Without a location, the city picker dialog opens at once.
        MainActivity main = home(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(main.cityDialogShown);
        ((EditText) dialog.findViewById(R.id.search_city)).setText("hyd");
        ListView cities = (ListView) dialog.findViewById(R.id.list_citylist);
        assertEquals(1, cities.getAdapter().getCount());
        // A null view is enough for the item click.
        cities.performItemClick(null, 0, 0);

        assertFalse(dialog.isShowing());
        assertFalse(main.cityDialogShown);
        assertEquals("Hyderabad", ((TextView) main.findViewById(R.id.actionbar_cityname1)).getText().toString());
        Host.waitUntil(() -> main.getOffers().size() > 0);
        // Offers are reloaded for the chosen city, and their coupon codes end in its code.
        assertTrue(main.getOffers().get(0).getCouponCode().endsWith("HYD"));

        // suggestions are now biased to Hyderabad: its airport comes first
        PlacesAutocompleteAdapter places = (PlacesAutocompleteAdapter) main.toEdit.getAdapter();
        places.getFilter().filter("International Airport");
        Host.waitUntil(() -> places.getCount() > 0);
        // The first prediction is also the failure message, so a mismatch shows what was
        // suggested.
        assertTrue(places.getPrediction(0), places.getPrediction(0).startsWith("Rajiv Gandhi"));
        assertNotNull(main.getCityName());
    }
}
