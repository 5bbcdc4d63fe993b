/*
 * Immutable pairing of an operator name and its phone number, set once in the constructor.
 */
package com.brinovex.android.model;

/**
 * A cab operator's name and its booking phone number, as CabDirectory lists them per city.
 */
public class CabOperator {

	private String name;
	private String phoneNumber;

	public CabOperator(String name, String phoneNumber) {
		this.name = name;
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
