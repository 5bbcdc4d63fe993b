// Stand-in for Google Play services' LocationRequest.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    /** setInterval(millis) */
    public LocationRequest a(long millis) {
        this.interval = millis;
        return this;
    }

    /** setFastestInterval(millis) */
    public LocationRequest b(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    /** setPriority(priority) */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
