// Stand-in for Google Play services' LocationServices: the API token, the fused location provider
// and the settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    /** Needs no connection of its own. */
    public static final Api<Void> API = new Api<Void>(null);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();
}
