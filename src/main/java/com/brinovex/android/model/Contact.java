package com.brinovex.android.model;

import java.io.Serializable;

/**
 * Holds a cab type's fare rates. It is Serializable, so its fields must stay serializable types.
 * Cab.parseCabs never sets a Contact.
 */
public class Contact implements Serializable {

	private String baseKm;

	private String baseFare;

	private String costPerKm;

	private String costPerMinute;

	public String getBaseKm() {
		return baseKm;
	}

	public void setBaseKm(String baseKm) {
		this.baseKm = baseKm;
	}

	public String getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(String baseFare) {
		this.baseFare = baseFare;
	}

	public String getCostPerKm() {
		return costPerKm;
	}

	public void setCostPerKm(String costPerKm) {
		this.costPerKm = costPerKm;
	}

	public String getCostPerMinute() {
		return costPerMinute;
	}

	public void setCostPerMinute(String costPerMinute) {
		this.costPerMinute = costPerMinute;
	}
}
