/*
 * Holds one cab booking as strings plus a numeric booking time, and builds lists of bookings from
 * JSON. Both parse methods ignore the receiver's own fields and fill a new Booking for each entry.
 * parseBookings reads an object whose "Booking" key holds an array. parseBookingArray reads an
 * array of separate JSON object strings. An entry lacking any required key is dropped. Input that
 * cannot be read at all gives an empty list, never null.
 */
package com.brinovex.android.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Booking implements Serializable{

	/**
	 * Every text field is filled through getString, which turns a JSON number into its text, so
	 * "base_fare": 50 is stored as "50".
	 */
	private String source;
	private String baseFare;
	private String bookingStatus;
	private String bookingCabType;
	private String operatorCab;
	private String driverName;
	private String driverNumber;
	private String baseKm;
	private String tripId;
	private String car;
	private String carNumber;
	private String surgeFactor;
	private String chargePerKm;
	private String chargePerMin;
	private String couponCode;
	
	/**
	 * Filled with getLong, so the JSON value may be a number or numeric text, and a fractional
	 * value is truncated.
	 */
	private long bookingTime;

	public void setCouponCode(String string){
		couponCode = string;
	}
	
	public String getChargePerMin() {
		return chargePerMin;
	}

	public void setChargePerMin(String chargePerMin) {
		this.chargePerMin = chargePerMin;
	}

	public long getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(long bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public String getBookingCabType() {
		return bookingCabType;
	}

	public void setBookingCabType(String bookingCabType) {
		this.bookingCabType = bookingCabType;
	}

	public String getOperatorCab() {
		return operatorCab;
	}

	public void setOperatorCab(String operatorCab) {
		this.operatorCab = operatorCab;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverNumber() {
		return driverNumber;
	}

	public void setDriverNumber(String driverNumber) {
		this.driverNumber = driverNumber;
	}

	public String getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(String baseFare) {
		this.baseFare = baseFare;
	}

	public String getBaseKm() {
		return baseKm;
	}

	public void setBaseKm(String baseKm) {
		this.baseKm = baseKm;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getSurgeFactor() {
		return surgeFactor;
	}

	public void setSurgeFactor(String surgeFactor) {
		this.surgeFactor = surgeFactor;
	}

	public String getChargePerKm() {
		return chargePerKm;
	}

	public void setChargePerKm(String chargePerKm) {
		this.chargePerKm = chargePerKm;
	}

	/**
	 * Each element must carry all sixteen keys, booking_time through coupon_code. For example,
	 * {"Booking":[{...all keys...},{...no car key...}]} gives a list holding only the first
	 * booking.
	 */
	public ArrayList<Booking> parseBookings(String jsonStr) {

		JSONObject jsonObj;
		ArrayList<Booking> bookingList = new ArrayList<Booking>();
		try {
			jsonObj = new JSONObject(jsonStr);
			JSONArray array = jsonObj.getJSONArray("Booking");
			if (array != null) {
				for (int index = 0; index < array.length(); index++) {
					// getJSONObject sits outside the inner try, so a non-object element ends the
					// loop. The outer catch then falls through to return the bookings gathered
					// before it.
					JSONObject json = array.getJSONObject(index);
					Booking booking = new Booking();
					// Any missing key throws before the add at the end of this block, so a
					// half-filled Booking is never put in the list.
					try {
						booking.setBookingTime(json.getLong("booking_time"));
						booking.setSource(json.getString("source"));
						booking.setBaseFare(json.getString("base_fare"));
						booking.setBookingStatus(json
								.getString("booking_status"));
						booking.setBookingCabType(json
								.getString("booking_cab_type"));
						booking.setOperatorCab(json.getString("operator_cab"));
						booking.setDriverName(json.getString("driver_name"));
						booking.setDriverNumber(json
								.getString("driver_number"));
						booking.setBaseKm(json.getString("base_km"));
						booking.setTripId(json.getString("trip_id"));
						booking.setCar(json.getString("car"));
						booking.setCarNumber(json.getString("car_number"));
						booking.setSurgeFactor(json.getString("surge_factor"));
						booking.setChargePerMin(json
								.getString("charge_per_min"));
						booking.setChargePerKm(json.getString("charge_per_km"));
						booking.setCouponCode(json.getString("coupon_code"));
	
						bookingList.add(booking);
					} catch (Exception e) {
						// It mean data is not proper
					}
				}
				return bookingList;
			}
		} catch (Exception e) {
			// It mean no data
		}
		// Reached when the text is not valid JSON or has no "Booking" array.
		return bookingList;
	}

	/**
	 * Each element must be a String holding one JSON object. A failed cast or parse happens
	 * outside the inner try and ends the loop with the entries so far. coupon_code is not read
	 * here, so it need not be present and couponCode stays null.
	 */
	public ArrayList<Booking> parseBookingArray(Object[] jsonStr) {

		ArrayList<Booking> bookingList = new ArrayList<Booking>();
		try {
			if (jsonStr != null && jsonStr.length > 0) {
				for (int index = 0; index < jsonStr.length; index++) {
					// A null array or one of length zero skips the loop and returns the empty
					// list.
					JSONObject json = new JSONObject((String) jsonStr[index]);
					Booking booking = new Booking();
					try {
						booking.setBookingTime(json.getLong("booking_time"));
						booking.setSource(json.getString("source"));
						booking.setBaseFare(json.getString("base_fare"));
						booking.setBookingStatus(json
								.getString("booking_status"));
						booking.setBookingCabType(json
								.getString("booking_cab_type"));
						booking.setOperatorCab(json.getString("operator_cab"));
						booking.setDriverName(json.getString("driver_name"));
						booking.setDriverNumber(json
								.getString("driver_number"));
						booking.setBaseKm(json.getString("base_km"));
						booking.setTripId(json.getString("trip_id"));
						booking.setCar(json.getString("car"));
						booking.setCarNumber(json.getString("car_number"));
						booking.setSurgeFactor(json.getString("surge_factor"));
						booking.setChargePerMin(json
								.getString("charge_per_min"));
						booking.setChargePerKm(json.getString("charge_per_km"));

						bookingList.add(booking);
					} catch (Exception e) {
						// It mean data is not proper
					}
				}
				return bookingList;
			}
		} catch (Exception e) {
			// It mean no data
		}
		return bookingList;
	}
}
