/*
 * Drives a two-tap flow on an offer row's coupon text. The first tap on a row selects it, copies
 * its code to the clipboard and relabels the text. A second tap on the already selected row passes
 * the offer to the adapter's goToApp and puts the code back in the text.
 */
package com.brinovex.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.prefs.NetworkUtils;

class CouponClickListener implements
		View.OnClickListener {
	final CouponViewHolder holder;

	CouponClickListener(CouponViewHolder this$0) {
		this.holder = this$0;
	}
	@Override
	public void onClick(final View v) {
		if (this.holder.adapter.selectedPosition == this.holder.getPosition() && this.holder.adapter.offers.get(this.holder.getPosition()) != null) {
			this.holder.adapter.goToApp(this.holder.adapter.offers.get(this.holder.getPosition()));
			this.holder.couponCode.setText(this.holder.adapter.offers.get(this.holder.getPosition()).getCouponCode());
		} else {
			// The selection lives on the shared adapter, so tapping another row moves it rather
			// than adding a second one.
			this.holder.adapter.selectedPosition = this.holder.getPosition();
			Toast.makeText(this.holder.adapter.activity, "Copied to clipboard", Toast.LENGTH_LONG).show();
			NetworkUtils.copyToClipboard(this.holder.adapter.offers.get(this.holder.getPosition()).getCouponCode(), this.holder.adapter.activity);
			this.holder.couponCode.setText(this.holder.adapter.activity.getResources().getString(R.string.go_to_app));
			this.holder.adapter.activity.trackEvent(R.id.cabName, "Offer copy",
					"Offer copy", "Offer copy");
			// Rebinds every row so each one can reflect the new selectedPosition.
			this.holder.adapter.notifyDataSetChanged();
		}
	}
}
