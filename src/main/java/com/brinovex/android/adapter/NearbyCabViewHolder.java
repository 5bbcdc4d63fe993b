/*
 * Holds one nearby-cab row's views for NearbyCabAdapter to fill. The four listeners attached here
 * each get this holder and, through it, the adapter.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovex.android.R;

public final class NearbyCabViewHolder extends RecyclerView.ViewHolder {
   /**
    * Kept so the listeners built with this holder can reach the adapter.
    */
   final NearbyCabAdapter adapter;
   TextView etaView;
   TextView fareView;
   TextView getFareView;
   TextView goToAppView;
   ImageView offerIcon;
   TextView offerDetailsView;
   TextView surgeView;
   ImageView thumbView;
   TextView nameView;

   /**
    * Every id looked up here must exist in the row layout. The gotoapp, get_fare and offerDetails
    * views get listeners at once, so a missing one throws NullPointerException.
    */
   public NearbyCabViewHolder(NearbyCabAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.nameView = (TextView)view.findViewById(R.id.cabName);
      // Shows the number only; the adapter hides this view's parent when the cab has no fare.
      this.fareView = (TextView)view.findViewById(R.id.cabfare);
      this.offerIcon = (ImageView)view.findViewById(R.id.offer);
      this.etaView = (TextView)view.findViewById(R.id.eta);
      this.thumbView = (ImageView)view.findViewById(R.id.cabThumb);
      this.goToAppView = (TextView)view.findViewById(R.id.gotoapp);
      this.getFareView = (TextView)view.findViewById(R.id.get_fare);
      this.offerDetailsView = (TextView)view.findViewById(R.id.offerDetails);
      this.surgeView = (TextView)view.findViewById(R.id.surgeFactor);
      this.goToAppView.setOnClickListener(new BookClickListener(this));
      this.getFareView.setOnClickListener(new GetFareClickListener(this));
      // Taps on the row outside its own clickable children toggle the expanded state.
      view.setOnClickListener(new ExpandClickListener(this, view));
      this.offerDetailsView.setOnClickListener(new OfferDetailsClickListener(this));
   }
}
