/*
 * Holds the text view of a heading row in the booking list, along with a reference to its adapter.
 * Unlike the booking row holder, it attaches no click listener.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovex.android.R;

class BookingHeadingViewHolder extends RecyclerView.ViewHolder {

	final BookingAdapter adapter;

	public TextView bookingHeading;

	public BookingHeadingViewHolder(BookingAdapter bookingAdapter, View itemView) {
		super(itemView);
		this.adapter = bookingAdapter;
		bookingHeading = (TextView) itemView.findViewById(R.id.bookingheading);
	}
}
