/*
 * Handles the COPY CODE button of CabAdapter's offer dialog. It shows a toast naming the code,
 * copies the code to the clipboard, records an analytics event, then closes the dialog.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class CopyCodeClickListener implements
		View.OnClickListener {
	private final Dialog dialog;
	private final Cab offer;
	final CabAdapter adapter;

	CopyCodeClickListener(CabAdapter this$0, Cab offer2,
			Dialog dialog2) {
		this.adapter = this$0;
		this.offer = offer2;
		this.dialog = dialog2;
	}

	@Override
	public void onClick(final View view) {
		// The literal 1 is Toast.LENGTH_LONG. String.valueOf turns a null code into the text
		// "null" rather than throwing.
		Toast.makeText(this.adapter.activity,
				new StringBuilder(String.valueOf(this.offer
						.getCouponCode())).append(" Copied to clipboard")
						.toString(), 1).show();
		NetworkUtils.copyToClipboard(this.offer.getCouponCode(),
				this.adapter.activity);
		// All three event strings are the same text: the coupon code followed by "_Copied".
		adapter.activity.trackEvent(R.id.cheapest, new StringBuilder(
				String.valueOf(this.offer.getCouponCode()))
				.append("_Copied").toString(),
				new StringBuilder(
						String.valueOf(this.offer.getCouponCode()))
						.append("_Copied").toString(),
				new StringBuilder(
						String.valueOf(this.offer.getCouponCode()))
						.append("_Copied").toString());
		this.dialog.dismiss();
	}
}
