/*
 * Get Fare button on a cab row: logs a "GetFares" event, then asks the main activity to show its
 * city input.
 */
package com.brinovex.android.adapter;

import android.view.View;

import com.brinovex.android.R;

class GetFareClickListener implements View.OnClickListener {
   final NearbyCabViewHolder holder;

   GetFareClickListener(NearbyCabViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      this.holder.adapter.activity.trackEvent(R.id.get_fare, "GetFares", "GetFares", "GetFares");
      this.holder.adapter.activity.showCityInput();
   }
}
