/*
 * Mutable holder pairing a pickup Location with a category string; both stay null until their
 * setters are called.
 */
package com.brinovex.android.booking.model;

import android.location.Location;

public class PickupInfo {

    private Location location;
    private String category;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
