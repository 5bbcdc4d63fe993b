// Stand-in for Google Play services' LocationListener (obfuscated location.f).
package com.google.android.gms.location;

import android.location.Location;

public interface f {
    /** onLocationChanged(location) */
    void a(Location location);
}
