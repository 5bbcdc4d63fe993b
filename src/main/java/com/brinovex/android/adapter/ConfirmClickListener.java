/*
 * Positive-button handler for the adapter's booking confirm dialog. It opens the booking screen
 * when the Ola login check passes, or the web login screen otherwise, passing the pickup, the
 * location and the fare details of the cab captured when the dialog was built. The dialog is
 * dismissed only after startActivity returns, so a launch that throws leaves it open.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.OlaWebViewActivity;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class ConfirmClickListener implements View.OnClickListener {
   final NearbyCabAdapter adapter;
   private final Cab offer;
   private final Dialog dialog;

   ConfirmClickListener(NearbyCabAdapter adapter, Cab offer, Dialog dialog) {
      this.adapter = adapter;
      this.offer = offer;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      Intent intent;
      if(NetworkUtils.isOlaLoggedIn(this.adapter.activity)) {
         intent = new Intent(this.adapter.activity, OlABookingActivity.class);
      } else {
         intent = new Intent(this.adapter.activity, OlaWebViewActivity.class);
      }

      // Same keys that BookClickListener uses for this route.
      intent.putExtra("source", this.adapter.pickupAddress);
      intent.putExtra("currentlocation", this.adapter.lastLocation);
      intent.putExtra("eta", this.offer.getEta());
      intent.putExtra("coupon", this.offer.getCouponCode());
      intent.putExtra("cabType", this.offer.getFareType());
      intent.putExtra("olainfo", this.offer.getFareRates());
      intent.putExtra("surge", this.offer.getSurgeFactor());
      this.adapter.activity.startActivity(intent);
      this.dialog.dismiss();
   }
}
