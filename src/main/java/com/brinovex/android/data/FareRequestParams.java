/*
 * Carries one fare search's inputs to the request code. Only from and to can change after
 * construction; the other four values are fixed.
 */
package com.brinovex.android.data;

/**
 * One cheapest-fare search: the two places, the search type ("airport" or "nonairport"), the
 * city, the booking time as "H:m" and which of the places came from suggestions.
 */
public class FareRequestParams {

	private String from;
	private String to;
	private String type;
	private String city;
	private String bookingTime;
	private String direction;

	/**
	 * Arguments are stored as given, unchecked, so nulls are kept.
	 */
	public FareRequestParams(String from, String to, String type, String city,
			String bookingTime, String direction) {
		this.from = from;
		this.to = to;
		this.type = type;
		this.city = city;
		this.bookingTime = bookingTime;
		this.direction = direction;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getType() {
		return type;
	}

	public String getCity() {
		return city;
	}

	public String getBookingTime() {
		return bookingTime;
	}
}
