package com.brinovex.android.booking.model;

import android.location.Location;

public class PickupInfo {

    private Location location;
    private String address;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
