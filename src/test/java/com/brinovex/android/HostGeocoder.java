package com.brinovex.android;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoder as the host answers it: every reverse lookup gives the address set by
 * Host.geocoder; a place-name lookup finds nothing, so the typed text is used as it is, or fails
 * as with no network while offline is set.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    static List<Address> fromLocation = new ArrayList<Address>();
    public static boolean offline;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return fromLocation;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (offline) {
            throw new IOException("no network");
        }
        return new ArrayList<Address>();
    }

    @Resetter
    public static void reset() {
        fromLocation = new ArrayList<Address>();
    }
}
