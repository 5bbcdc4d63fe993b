package com.brinovex.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone would play it: the location fix, the geocoder's answer, Google's
 * ad-id service that the Facebook SDK binds to, and waiting for replies that arrive on other
 * threads.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Facebook SDK: its ad-id binding is refused and its events stay on the phone. */
    public static void prepare() {
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** GPS on, with the given fix as the last known and the next one delivered. */
    public static void fix(Location location) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The geocoder answers any lookup with this address. */
    public static void geocoder(Location location, String line, String locality) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLocality(locality);
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        HostGeocoder.fromLocation = Collections.singletonList(address);
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The default preferences as written to disk, where a new process reads them. */
    public static String preferencesOnDisk() throws IOException {
        File file = new File(app().getDataDir(), "shared_prefs/" + app().getPackageName() + "_preferences.xml");
        return new String(Files.readAllBytes(file.toPath()));
    }
}
