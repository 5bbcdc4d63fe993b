/*
 * A dialog-button handler for OfferAdapter that sends the user to get an operator's app. It opens
 * a market details link when the coupon's display name has a package entry, otherwise the coupon's
 * website, then records a download event.
 */
package com.brinovex.android.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brinovex.android.R;
import com.brinovex.android.model.Coupon;
import com.brinovex.android.prefs.NetworkUtils;

class DownloadClickListener implements
		DialogInterface.OnClickListener {
	private final Coupon offer;
	final OfferAdapter adapter;

	DownloadClickListener(OfferAdapter this$0, Coupon offer) {
		this.adapter = this$0;
		this.offer = offer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(NetworkUtils.isEmpty(this.adapter.packageNames.get(this.offer.getDisplayName())) ? this.offer.getWebsite().startsWith("http") ? this.offer.getWebsite() : "http://" + this.offer.getWebsite() : "market://details?id=" + (this.adapter.packageNames.get(this.offer.getDisplayName())) + "&referrer=utm_source%3DTaxytheapp"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.adapter.activity.trackEvent(R.id.cheapest, "v2 Download", "V2 Download", "V2 Download");
		this.adapter.activity.startActivity(intent);
	}
}
