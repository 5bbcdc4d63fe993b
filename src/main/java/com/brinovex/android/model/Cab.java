/*
 * Describes one priced option of a cab operator and parses an operator's JSON into one Cab per
 * fare entry. parseCabs first writes the operator's name, website and image URL into the receiver
 * itself, then copies those three into a new Cab for each element of "cab_fare". parseFares then
 * fills that new Cab's fare, type and coupon fields. A missing operator key keeps the receiver's
 * previous value, which is then copied into every new Cab.
 */
package com.brinovex.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cab {

	private String productId;
	private String cabName;
	private String website;
	private String imageUrl;
	private String fareType;

	private String couponCode;
	private String couponDescription;

	/**
	 * A neutral multiplier by default. Neither parser sets surgeFactor or eta, so they keep 1
	 * and -1 unless set directly.
	 */
	private float surgeFactor = 1;
	private Contact fareRates;
	/**
	 * A whole number truncated from the JSON double, so a fare of 149.9 becomes 149. It stays 0
	 * when "fare" is absent.
	 */
	private int fare;
	private int eta = -1;

	public Cab() {
		super();
	}

	/**
	 * parseCabs uses this to give every fare entry the same operator name, website and image URL.
	 */
	public Cab(String cabName, String website, String imageUrl) {
		super();
		this.cabName = cabName;
		this.website = website;
		this.imageUrl = imageUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public Contact getFareRates() {
		return fareRates;
	}

	public void setFareRates(Contact fareRates) {
		this.fareRates = fareRates;
	}

	public String getCabName() {
		return cabName;
	}

	public void setCabName(String cabname) {
		this.cabName = cabname;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getFareType() {
		return fareType;
	}

	public void setFareType(String fareType) {
		this.fareType = fareType;
	}

	public int getEta() {
		return eta;
	}

	public void setEta(int eta) {
		this.eta = eta;
	}

	public int getFare() {
		return fare;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponDescription() {
		return couponDescription;
	}

	public void setCouponDescription(String couponDescription) {
		this.couponDescription = couponDescription;
	}

	public float getSurgeFactor() {
		return surgeFactor;
	}

	public void setSurgeFactor(float surgeFactor) {
		this.surgeFactor = surgeFactor;
	}

	/**
	 * Returns null, not an empty list, when "cab_fare" is missing or not an array.
	 */
	public ArrayList<Cab> parseCabs(JSONObject json) {
		ArrayList<Cab> cabList = null;
		try {
			// A cab_name containing a certain word in any letter case is replaced by a fixed
			// display name. Other names are kept exactly as given.
			cabName = json.getString("cab_name").toLowerCase().contains("genie")?"Genie Cabs":
				json.getString("cab_name");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			website = json.getString("website");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			imageUrl = json.getString("img_url");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			JSONArray jsonArray = json.getJSONArray("cab_fare");

			cabList = new ArrayList<Cab>(jsonArray.length());
			for (int index = 0; index < jsonArray.length(); index++) {
				cabList.add(new Cab(cabName, website, imageUrl));
				// The new Cab is added before getJSONObject runs. If an element is not an object,
				// the returned list ends with a Cab that has only the operator fields set.
				cabList.get(index).parseFares(
						jsonArray.getJSONObject(index),
						cabList.get(index));
			}
			return cabList;

		} catch (Exception e) {
			// Value is not available
		}
		return cabList;
	}

	/**
	 * Writes into the given cab rather than this object, and returns that same cab. Each key is
	 * read on its own, so a missing one leaves its field unchanged (fare 0, the strings null).
	 */
	public Cab parseFares(JSONObject json, Cab cab) {
		try {
			cab.fare = (int) json.getDouble("fare");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			cab.fareType = json.getString("type");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			cab.couponCode = json.getString("coupon_code");
		} catch (JSONException e) {
			// Value is not available
		}

		try {
			cab.couponDescription = json.getString("coupon_description");
		} catch (JSONException e) {
			// Value is not available
		}

		return cab;
	}
}
