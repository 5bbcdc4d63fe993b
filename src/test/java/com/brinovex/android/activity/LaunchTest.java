/*
 * Checks SplashActivity: with a fix, it starts MainActivity with that fix, and the config and push
 * registration reach the stub server; with location off, it asks once for the location settings,
 * then goes on without a fix. The looper is idled by hand because the splash moves on through
 * posted and delayed work.
 */
package com.brinovex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.brinovex.android.Host;
import com.brinovex.android.data.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher checks the location settings, takes a fix, loads the config, opens home. */
@RunWith(StubServerRunner.class)
public class LaunchTest {

    @Test
    public void fixAndConfigReachHome() {
        Host.prepare();
        Location here = Host.location(19.1197, 72.8468);
        Host.fix(here);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper advances 100 ms per check until the splash finishes.
        Host.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The fix reaches MainActivity as the "location" extra.
        Location sent = next.getParcelableExtra("location");
        assertEquals(19.1197, sent.getLatitude(), 1e-6);
        // The config can still be loading after the splash finishes, so it is awaited on its own.
        Host.waitUntil(() -> AppConfig.instance != null && AppConfig.instance.getExtraFares() != null);
        assertTrue(AppConfig.isBookingEnabled("OlaCabs"));
        assertTrue(StubServer.requests().contains("GET https://api.example/push/newapi.php"));
    }

    @Test
    public void locationOffAsksOnceThenGoesOnWithoutFix() {
        Host.prepare();
        LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the splash sends the user to the location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(splash.locationRequested);

        // declined: home opens without a fix, and the settings are not asked for again
        shadowOf(splash).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getParcelableExtra("location"));
        // No second start follows, so the settings screen is not asked for again.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
