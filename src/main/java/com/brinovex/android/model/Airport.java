/*
 * Immutable place record whose coordinates are read through its two getters. All four values are
 * fixed at construction.
 */
package com.brinovex.android.model;

/**
 * A named point of a city, as CityAirports lists them.
 */
public class Airport {

	private String name;
	private int id;
	private double latitude;
	private double longitude;

	public Airport(String name, int id, double latitude, double longitude) {
		this.name = name;
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
