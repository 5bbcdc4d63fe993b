package com.brinovex.android.model;

/**
 * An extra fare per km past maxKm, in whole numbers, for one city, cab operator and cab
 * type. Callers decide whether maxKm itself is charged.
 */
public class PriceBand {

	private String city;
	private String cabOperator;
	private String cabType;
	private int maxKm;
	private int extraFarePerKm;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCabOperator() {
		return cabOperator;
	}

	public void setCabOperator(String cabOperator) {
		this.cabOperator = cabOperator;
	}

	public String getCabType() {
		return cabType;
	}

	public void setCabType(String cabType) {
		this.cabType = cabType;
	}

	public int getMaxKm() {
		return maxKm;
	}

	public void setMaxKm(int maxKm) {
		this.maxKm = maxKm;
	}

	public int getExtraFarePerKm() {
		return extraFarePerKm;
	}

	public void setExtraFarePerKm(int extraFarePerKm) {
		this.extraFarePerKm = extraFarePerKm;
	}
}
