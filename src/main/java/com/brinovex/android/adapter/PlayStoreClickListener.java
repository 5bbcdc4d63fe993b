/*
 * Handles the DOWNLOAD NOW button of CabAdapter's app-not-found dialog with a VIEW intent. The
 * intent opens a market details link with a referrer when the operator has a package entry,
 * otherwise the operator's website. It records a Play_Store event, then starts the activity in a
 * new task.
 */
package com.brinovex.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class PlayStoreClickListener implements
		View.OnClickListener {
	private final Cab offer;
	final CabAdapter adapter;

	PlayStoreClickListener(CabAdapter this$0, Cab offer) {
		this.adapter = this$0;
		this.offer = offer;
	}

	@Override
	public void onClick(final View view) {
		Intent intent;
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(NetworkUtils.isEmpty(this.adapter.packageNames.get(this.offer.getCabName())) ? this.offer
				.getWebsite().startsWith("http") ?
				this.offer.getWebsite() :
				"http://" + this.offer.getWebsite() :
				("market://details?id="
						+ this.adapter.packageNames
						.get(this.offer.getCabName()))
						+ "&referrer=utm_source%3Dtaxytheapp"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.activity.trackEvent(R.id.cheapest,
				new StringBuilder(String.valueOf(this.offer.getCabName()))
						.append("_Play_Store").toString(),
				new StringBuilder(String.valueOf(this.offer.getCabName()))
						.append("_Play_Store").toString(),
				new StringBuilder(String.valueOf(this.offer.getCabName()))
						.append("_Play_Store").toString());
			adapter.activity.startActivity(intent);
	}
}
