/*
 * Offer details tap on a cab row: logs an "OfferDetails" event, then opens the adapter's copy-code
 * dialog for the cab at the holder's current position.
 */
package com.brinovex.android.adapter;

import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.model.Cab;

class OfferDetailsClickListener implements View.OnClickListener {
   final NearbyCabViewHolder holder;

   OfferDetailsClickListener(NearbyCabViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      this.holder.adapter.activity.trackEvent(R.id.cabName, "OfferDetails", "OfferDetails", "OfferDetails");
      this.holder.adapter.showCopyCodeDialog(this.holder.adapter.cabs.get(this.holder.getPosition()));
   }
}
