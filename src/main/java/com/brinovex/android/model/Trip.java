package com.brinovex.android.model;

import java.io.Serializable;

/**
 * Most fields start as the empty string, so their getters return "" rather than null until set.
 * The exceptions are title, which starts as null, and count, which starts at 0.
 */
public class Trip implements Serializable {
	private String title;
	private String pickup = "";
	private String drop = "";
	private String date = "";
	private String time = "";
	private String status = "";
	private String fareText = "";
	private String paymentMode = "";
	/**
	 * distance and bookingId have no setters. Inside this class they change only when a serialized
	 * Trip carrying other values is restored.
	 */
	private String distance = "";
	private String duration = "";
	private String bookingId = "";
	private String notes = "";
	private int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPickup() {
		return pickup;
	}

	public void setPickup(String pickup) {
		this.pickup = pickup;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFareText() {
		return fareText;
	}

	public void setFareText(String fareText) {
		this.fareText = fareText;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getDistance() {
		return distance;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getBookingId() {
		return bookingId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNotes() {
		return notes;
	}
}
