/*
 * Opens the phone dialer with the tapped operator's number. It looks up the operator at the
 * holder's current position, records a CALLING event, and starts a DIAL intent, which fills in the
 * number without placing the call.
 */
package com.brinovex.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brinovex.android.R;

class OfflineItemClickListener implements View.OnClickListener {
	final OfflineItemViewHolder holder;

	OfflineItemClickListener(OfflineItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// A null entry gets the same toast as a device with no dialer.
		if (this.holder.adapter.items.get(holder.getPosition()) != null) {
			this.holder.adapter.activity.trackEvent(R.id.cabName,
					"CALLING" + holder.adapter.items.get(holder.getPosition()).getName(),
					"CALLING" + holder.adapter.items.get(holder.getPosition()).getName(),
					"CALLING" + holder.adapter.items.get(holder.getPosition()).getName());
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + holder.adapter.items.get(holder.getPosition()).getPhoneNumber()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// ActivityNotFoundException is thrown when no installed app handles DIAL, for example
			// on a device without telephony.
			try {
				this.holder.adapter.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.holder.adapter.activity, "Application not found", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this.holder.adapter.activity, "Application not found", Toast.LENGTH_SHORT).show();
		}
	}
}
