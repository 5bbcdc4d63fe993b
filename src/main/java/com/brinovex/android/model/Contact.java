package com.brinovex.android.model;

import java.io.Serializable;

/**
 * Holds contact details for a cab. It is Serializable, so its fields must stay serializable types.
 * Cab.parseCabs never sets a Contact.
 */
public class Contact implements Serializable {

	private String name;

	private String phone;

	private String email;

	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
