/*
 * Static helpers that play the phone around the app under Robolectric. prepare must run first in
 * each test: it installs the HTTP handler once per JVM, sets the phone's ids and grants location
 * permissions. fix and geocoder then feed location and address data, the latter through
 * HostGeocoder's static fields. waitUntil pumps the main looper so results posted from worker
 * threads get delivered. The Unchunked connection records the caller's settings on itself and
 * copies them onto a real JDK connection only at connect time.
 */
package com.brinovex.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.appevents.AppEventsLogger;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone would play it: the phone's identity, Android's HTTP stack where the
 * JVM's differs, the location fix, the geocoder's answer, Google's ad-id service that the Facebook
 * SDK binds to, and waiting for replies that arrive on other threads.
 */
public final class Host {
    /** The phone's device id (IMEI), which Robolectric's phone lacks. */
    public static final String IMEI = "356938035643809";

    /**
     * No instances; every member is static.
     */
    private Host() {
    }

    public static Application app() {
        // Fetched on each call rather than cached, so callers always get the current test's
        // application.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone's IMEI and ANDROID_ID (the app's SDK 22 gets them); Facebook SDK: its ad-id binding
     * is refused and its events stay on the phone.
     */
    public static void prepare() {
        // Runs first, before any SDK setup below can open a connection.
        androidHttp();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Makes binding to this action fail, so the Facebook SDK gets no ad id.
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // With EXPLICIT_ONLY the SDK sends queued events only when flushed explicitly.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        // Without these grants the app's location requests would be refused by Robolectric's
        // permission checks.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Android's HTTP stack sends a request without a body unchunked; the JDK's refuses a GET in chunked
     * mode (the Facebook SDK's Graph requests). Installed once per JVM, as a URLStreamHandlerFactory
     * can only be; the JDK's own handlers do the rest.
     */
    private static void androidHttp() {
        // A system property is shared by the whole JVM, unlike statics in Robolectric's per-test
        // class loaders; putIfAbsent returns null only on the first call, so the factory is
        // installed once, since a second URL.setURLStreamHandlerFactory would throw an Error.
        if (System.getProperties().putIfAbsent("host.androidHttp", "on") != null) {
            return;
        }
        // Built before the factory exists, so these URLs keep the JDK's default handlers; a URL
        // later built relative to one of them with the same protocol reuses that handler and does
        // not loop back into this factory.
        URL http = url("http://localhost/"), https = url("https://localhost/"); // with the JDK's handlers
        // Returning null for any other protocol lets the JDK fall back to its built-in handler.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) {
                        return new Unchunked(u, protocol.equals("http") ? http : https);
                    }

                    @Override
                    protected int getDefaultPort() {
                        // Lets URLs without an explicit port resolve to the standard port for
                        // their scheme.
                        return protocol.equals("http") ? 80 : 443;
                    }
                });
    }

    /**
     * The specs are constants, so a MalformedURLException (an IOException) can only be a bug, and
     * it is raised as AssertionError.
     */
    private static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps the caller's settings and opens the JDK's connection with them on connect. */
    private static final class Unchunked extends HttpURLConnection {
        /**
         * Context URL holding the JDK handler; it is used to open the real connection.
         */
        private final URL jdk;
        /**
         * Null until the first connect; after that, every getter delegates to it.
         */
        private HttpURLConnection real;

        Unchunked(URL url, URL jdk) {
            super(url);
            this.jdk = jdk;
        }

        @Override
        public void connect() throws IOException {
            // Idempotent: the getters below all call connect, and only the first call opens
            // anything.
            if (real != null) {
                return;
            }
            real = (HttpURLConnection) new URL(jdk, url.toString()).openConnection();
            // Copies the inherited protected fields, which the caller's setters wrote on this
            // wrapper, onto the real connection.
            real.setRequestMethod(method);
            real.setDoInput(doInput);
            real.setDoOutput(doOutput);
            real.setUseCaches(useCaches);
            real.setConnectTimeout(getConnectTimeout());
            real.setReadTimeout(getReadTimeout());
            real.setInstanceFollowRedirects(instanceFollowRedirects);
            // Chunked mode is copied only when output is enabled and a chunk length was set (it
            // defaults to -1), so a bodiless GET never reaches the JDK in chunked mode.
            if (doOutput && chunkLength > 0) {
                real.setChunkedStreamingMode(chunkLength);
            }
            // Every value of each header is added, not set, so multi-valued headers survive.
            getRequestProperties().forEach((key, values) -> values.forEach(value -> real.addRequestProperty(key, value)));
            // Marks the wrapper connected, so the inherited setters now reject late changes that
            // could no longer reach the real connection.
            connected = true;
        }

        /** The JDK's connection, which connects itself when the response is read. */
        private HttpURLConnection opened() {
            // Wrapped in UncheckedIOException because getHeaderField and the other header getters
            // cannot declare IOException.
            try {
                connect();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return real;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return opened().getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return opened().getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return opened().getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return opened().getResponseCode();
        }

        @Override
        public String getResponseMessage() throws IOException {
            return opened().getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            return opened().getHeaderField(name);
        }

        @Override
        public String getHeaderField(int n) {
            return opened().getHeaderField(n);
        }

        @Override
        public String getHeaderFieldKey(int n) {
            return opened().getHeaderFieldKey(n);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return opened().getHeaderFields();
        }

        @Override
        public void disconnect() {
            // Before connect there is nothing to close, so this is then a no-op.
            if (real != null) {
                real.disconnect();
            }
        }

        @Override
        public boolean usingProxy() {
            return opened().usingProxy();
        }
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, so the fix looks fresh.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** GPS on, with the given fix as the last known and the next one delivered. */
    public static void fix(Location location) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the location is simulated, so the fix is recorded against
        // an active provider.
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
        // Replaces the list HostGeocoder returns for every reverse lookup; HostGeocoder's resetter
        // restores an empty list.
        HostGeocoder.fromLocation = Collections.singletonList(address);
    }

    /** A place-name lookup of the text finds these address lines; with none, it fails as with no network. */
    public static void placeName(String text, String... lines) {
        Address address = new Address(Locale.getDefault());
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        HostGeocoder.byName.put(text, lines.length == 0 ? null : Collections.singletonList(address));
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The 20000 ms deadline is measured in wall-clock time, while idle only runs tasks already
        // due on the main looper.
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is checked before the first idle, so an already true condition returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Runs posted main-looper tasks, which is how replies posted from background threads
            // reach the app.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives worker threads time to post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The default preferences as written to disk, where a new process reads them. */
    public static String preferencesOnDisk() throws IOException {
        // Reads <dataDir>/shared_prefs/<package>_preferences.xml whole, decoded in the platform's
        // default charset; a missing file throws.
        File file = new File(app().getDataDir(), "shared_prefs/" + app().getPackageName() + "_preferences.xml");
        return new String(Files.readAllBytes(file.toPath()));
    }
}
