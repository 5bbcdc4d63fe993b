/*
 * Orders Booking objects from newest to oldest booking time, for the history sort in
 * BookingHandler.
 */
package com.brinovex.android.request;

import java.util.Comparator;

import com.brinovex.android.model.Booking;

class BookingTimeComparator implements Comparator {
	final BookingHandler handler;

	BookingTimeComparator(BookingHandler handler) {
		this.handler = handler;
	}

	// newest booking first
	@Override
	public int compare(Object obj, Object obj1) {
		Booking booking = (Booking) obj;
		Booking booking1 = (Booking) obj1;

		// The arguments are swapped to give descending order. For example, times 200 and 100 put
		// the 200 booking first.
		return Long.compare(booking1.getBookingTime(), booking.getBookingTime());
	}

}
