/*
 * Caches a booking row's time text, operator thumbnail and status views, each found once by id
 * when the holder is built, so binding code can fill them without further lookups.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovex.android.R;

class BookingViewHolder extends RecyclerView.ViewHolder {
	final BookingAdapter adapter;

	public TextView bookingTime;

	ImageView cabThumb;

	TextView status;

	public BookingViewHolder(BookingAdapter bookingAdapter, View itemView) {
		super(itemView);
		this.adapter = bookingAdapter;

		bookingTime = (TextView) itemView.findViewById(R.id.bookingtime);
		cabThumb = (ImageView) itemView.findViewById(R.id.cabThumb);
		status = (TextView) itemView.findViewById(R.id.status);

		// Each row gets its own listener, which reads the holder's position when clicked rather
		// than when built, so a recycled row opens the booking it currently shows.
		itemView.setOnClickListener(new BookingClickListener(this));
	}
}
