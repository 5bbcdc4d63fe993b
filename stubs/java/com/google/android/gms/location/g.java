// Stand-in for Google Play services' LocationServices (obfuscated location.g): the API token, the
// fused location provider and the settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class g {
    /** LocationServices.API; needs no connection of its own. */
    public static final Api<Void> a = new Api<Void>(null);

    /** LocationServices.FusedLocationApi */
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();

    /** LocationServices.SettingsApi */
    public static final SettingsApi d = new SettingsApi();
}
