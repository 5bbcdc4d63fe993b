/*
 * Handles the Book tap on a nearby-cab row by reading the cab at the holder's current position
 * from the adapter's cabs list. The two operators with in-app booking are matched by name,
 * ignoring case, and only when AppConfig enables booking for them. They open a booking screen, or
 * a login screen first, and every other cab goes to adapter.redirectToApp. The second operator's
 * path either opens booking at once or defers to the adapter's confirm dialog, whose
 * ConfirmClickListener sends the same extras.
 */
package com.brinovex.android.adapter;

import android.content.Intent;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.activity.SignUpLoginActivity;
import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.OlaWebViewActivity;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.model.Cab;
import com.brinovex.android.data.AppConfig;
import com.brinovex.android.prefs.NetworkUtils;

class BookClickListener implements View.OnClickListener {
   final NearbyCabViewHolder holder;

   BookClickListener(NearbyCabViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      // Both the name match and the AppConfig flag must hold; an operator with booking disabled
      // falls through to the final redirect branch instead of a booking screen.
      if(this.holder.adapter.cabs.get(this.holder.getPosition()).getCabName().equalsIgnoreCase("TaxiForSure") && AppConfig.isBookingEnabled("TaxiForSure")) {
         this.holder.adapter.activity.trackEvent(R.id.cabName, "BookTaxiForSure_" + this.holder.adapter.cabs.get(this.holder.getPosition()).getFareType(), "BookTSF", "BOOKTSF");
         Intent intent;
         // Without a login the same extras go to SignUpLoginActivity, so the login screen still
         // receives the full booking context.
         if(NetworkUtils.isLoggedIn(this.holder.adapter.activity)) {
            intent = new Intent(this.holder.adapter.activity, TSFbookingActivity.class);
         } else {
            intent = new Intent(this.holder.adapter.activity, SignUpLoginActivity.class);
         }

         intent.putExtra("source", this.holder.adapter.pickupAddress);
         intent.putExtra("city", this.holder.adapter.searchText);
         intent.putExtra("currentlocation", this.holder.adapter.lastLocation);
         intent.putExtra("tsfdetails", this.holder.adapter.getTsfBooking(this.holder.adapter.cabs.get(this.holder.getPosition())));
         intent.putExtra("eta", this.holder.adapter.cabs.get(this.holder.getPosition()).getEta());
         intent.putExtra("coupon", this.holder.adapter.cabs.get(this.holder.getPosition()).getCouponCode());
         this.holder.adapter.activity.startActivity(intent);
      } else if(this.holder.adapter.cabs.get(this.holder.getPosition()).getCabName().equalsIgnoreCase("OlaCabs") && AppConfig.isBookingEnabled("OlaCabs")) {
         this.holder.adapter.activity.trackEvent(R.id.cabName, "BookOLA_" + this.holder.adapter.cabs.get(this.holder.getPosition()).getFareType(), "BookOLA", "BOOKOLA");
         // When hasEmptyCode is true for the cab the booking screen opens directly; otherwise the
         // confirm dialog is shown and booking waits for its button.
         if(this.holder.adapter.hasEmptyCode(this.holder.adapter.cabs.get(this.holder.getPosition()))) {
            Intent intent;
            if(NetworkUtils.isOlaLoggedIn(this.holder.adapter.activity)) {
               intent = new Intent(this.holder.adapter.activity, OlABookingActivity.class);
            } else {
               intent = new Intent(this.holder.adapter.activity, OlaWebViewActivity.class);
            }

            intent.putExtra("source", this.holder.adapter.pickupAddress);
            intent.putExtra("currentlocation", this.holder.adapter.lastLocation);
            intent.putExtra("eta", this.holder.adapter.cabs.get(this.holder.getPosition()).getEta());
            intent.putExtra("coupon", this.holder.adapter.cabs.get(this.holder.getPosition()).getCouponCode());
            // These keys match the ones ConfirmClickListener puts, so both routes hand the booking
            // screen the same data.
            intent.putExtra("cabType", this.holder.adapter.cabs.get(this.holder.getPosition()).getFareType());
            intent.putExtra("olainfo", this.holder.adapter.cabs.get(this.holder.getPosition()).getFareRates());
            intent.putExtra("surge", this.holder.adapter.cabs.get(this.holder.getPosition()).getSurgeFactor());
            this.holder.adapter.activity.startActivity(intent);
         } else {
            this.holder.adapter.showConfirmDialog(this.holder.adapter.cabs.get(this.holder.getPosition()));
         }
      } else {
         // Covers every other operator and any operator whose booking is disabled.
         this.holder.adapter.redirectToApp(this.holder.adapter.cabs.get(this.holder.getPosition()));
      }

   }
}
