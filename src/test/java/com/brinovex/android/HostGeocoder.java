/*
 * Robolectric shadow of Geocoder, answered from two static fields that tests fill through Host.
 * Reverse lookups ignore the coordinates and return fromLocation. Name lookups use byName, where a
 * stored null means a network failure. The resetter clears both between tests.
 */
package com.brinovex.android;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's geocoder as the host answers it: every reverse lookup gives the address set by
 * Host.geocoder; a place-name lookup finds what Host.placeName set, else nothing, so the typed
 * text is used as it is.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * The same list object is returned, not copied, so a subclass installed here, as
     * MenuAndOperatorAppTest does, sees every call made on the result.
     */
    public static List<Address> fromLocation = new ArrayList<Address>();
    static Map<String, List<Address>> byName = new HashMap<String, List<Address>>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return fromLocation;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        // Three outcomes: text never registered gives a new empty list, a null entry throws below,
        // and anything else is returned as stored; maxResults is ignored.
        List<Address> found = byName.getOrDefault(locationName, new ArrayList<Address>());
        if (found == null) {
            throw new IOException("no network");
        }
        return found;
    }

    /**
     * Robolectric calls this between tests, so static answers never leak into the next test.
     */
    @Resetter
    public static void reset() {
        fromLocation = new ArrayList<Address>();
        byName = new HashMap<String, List<Address>>();
    }
}
