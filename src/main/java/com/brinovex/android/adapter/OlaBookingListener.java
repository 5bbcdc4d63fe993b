/*
 * Click handler for a booking dialog's book button. It picks the booking activity when
 * NetworkUtils reports a login for this provider and the web-view activity otherwise. It passes
 * the offer's ETA, coupon, fare type, fare rates and surge factor, plus the adapter's search term,
 * location and city, then closes the dialog.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.OlaWebViewActivity;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class OlaBookingListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Cab cab;
    final CabAdapter adapter;

	OlaBookingListener(CabAdapter adapter, Cab cab, Dialog dialog) {
        this.adapter = adapter;
		this.cab = cab;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (NetworkUtils.isOlaLoggedIn(adapter.activity)) {
			intent = new Intent(adapter.activity, OlABookingActivity.class);
		} else {
			intent = new Intent(adapter.activity, OlaWebViewActivity.class);
		}
		// Keys must match what the booking activities read; "eta" is filled from getEta().
		intent.putExtra("source", adapter.searchTerm);
		intent.putExtra("currentlocation", adapter.location);
		intent.putExtra("eta", cab.getEta());
		intent.putExtra("coupon", cab.getCouponCode());
		intent.putExtra("cabType", cab.getFareType());
		intent.putExtra("olainfo", cab.getFareRates());
		// Unlike the matching path in BookNowClickListener, this path also sends the city.
		intent.putExtra("city", adapter.city);
		intent.putExtra("surge", cab.getSurgeFactor());
		adapter.activity.startActivity(intent);
		// The dialog is dismissed only after the activity is started.
		dialog.dismiss();
	}
}
