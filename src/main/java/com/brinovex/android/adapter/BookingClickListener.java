/*
 * Opens a booking's detail screen when its row is tapped. The tapped row's Booking is looked up
 * through the holder's adapter, and a case-insensitive match on its operator string picks one of
 * two activities. The Booking then travels to that activity as the "bookingDetails" extra.
 */
package com.brinovex.android.adapter;

import android.content.Intent;
import android.view.View;

import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.model.Booking;

class BookingClickListener implements View.OnClickListener {
	final BookingViewHolder holder;

	BookingClickListener(BookingViewHolder viewHolder) {
		this.holder = viewHolder;
	}
	@Override
	public void onClick(final View v) {
		Booking booking = (Booking)holder.adapter.items.get(this.holder.getPosition());
		Intent intent;
		// Any other operator string falls through to the second activity.
		if (booking.getOperatorCab().equalsIgnoreCase("TaxiForSure")) {
			intent = new Intent(this.holder.adapter.context, TSFbookingActivity.class);
		} else {
			intent = new Intent(this.holder.adapter.context, OlABookingActivity.class);
		}
		intent.putExtra("bookingDetails", booking);
		this.holder.adapter.context.startActivity(intent);
	}
}
