/*
 * Shows a booking history list in which heading strings and Booking objects share one items list,
 * with the row type chosen per item: a Booking gives type 2, anything else type 1.
 * onCreateViewHolder inflates a heading row or a booking row for those two types, and
 * onBindViewHolder fills it, casting the item to match. setItems replaces the list, toggles the
 * supplied empty view and refreshes the whole list.
 */
package com.brinovex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovex.android.R;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   Context context;
   View emptyView;
   ArrayList<Object> items;
   /**
    * Maps an operator display name to its logo drawable; names are matched exactly, case included.
    */
   private HashMap<String, Integer> logoResIds = new HashMap();
   private SimpleDateFormat timeFormat;

   public BookingAdapter(Context context, View emptyView) {
      this.logoResIds.put("OlaCabs", R.drawable.ola);
      this.logoResIds.put("Genie Cabs", R.drawable.genie);
      this.logoResIds.put("TaxiForSure", R.drawable.tfs);
      this.logoResIds.put("Easycabs", R.drawable.easy);
      this.logoResIds.put("Meru Cabs", R.drawable.meru);
      this.logoResIds.put("Tabcab", R.drawable.tabcab);
      this.logoResIds.put("Jugnoo", R.drawable.jugnoocabs);
      this.logoResIds.put("Uber", R.drawable.uber);
      this.logoResIds.put("Autoncab", R.drawable.autoncabs);
      this.logoResIds.put("Autowale", R.drawable.autowale);
      this.logoResIds.put("Cabzo", R.drawable.cabzo);
      this.logoResIds.put("Mgaadi", R.drawable.mgaadi);
      this.logoResIds.put("NTL", R.drawable.ntl_icon);
      this.logoResIds.put("Wiimr", R.drawable.wiimr);
      this.logoResIds.put("Mega Cabs", R.drawable.mega);
      this.logoResIds.put("Fasttrack", R.drawable.fasttrack_logo);
      // Twelve-hour clock with an AM/PM marker, so 19:05 shows as "07:05 PM" in an English locale.
      this.timeFormat = new SimpleDateFormat("hh:mm a");
      this.context = context;
      this.items = new ArrayList();
      this.emptyView = emptyView;
   }

   /**
    * Returns the mapped logo, or the launcher icon for any name not in logoResIds, so an unknown
    * operator still gets an image.
    */
   private int getLogoResource(String name) {
      int resId;
      if(this.logoResIds.get(name) != null) {
         resId = this.logoResIds.get(name).intValue();
      } else {
         resId = R.drawable.ic_launcher;
      }

      return resId;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      int viewType;
      // For items ["Today", booking, booking] this yields types 1, 2, 2.
      if(this.items.get(position) instanceof Booking) {
         viewType = 2;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch(this.getItemViewType(position)) {
      case 1:
         ((BookingHeadingViewHolder)holder).bookingHeading.setText((String)this.items.get(position));
         break;
      case 2:
         BookingViewHolder bookingHolder = (BookingViewHolder)holder;
         Booking booking = (Booking)this.items.get(position);
         bookingHolder.cabThumb.setImageDrawable(this.context.getResources().getDrawable(this.getLogoResource(booking.getOperatorCab())));
         bookingHolder.bookingTime.setText(NetworkUtils.formatDate(booking.getBookingTime(), this.timeFormat));
         // Only a status equal to "Cancel", ignoring case, shows as cancelled; any other value,
         // including an unknown one, shows "Booked".
         if(booking.getBookingStatus().equalsIgnoreCase("Cancel")) {
            bookingHolder.status.setText("Cancelled ");
         } else {
            bookingHolder.status.setText("Booked");
         }
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder = null;
      switch(viewType) {
      case 1:
         holder = new BookingHeadingViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.bookingheading_item, parent, false));
         break;
      case 2:
         holder = new BookingViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.bookingitem_row, parent, false));
      }

      return holder;
   }

   public void setItems(ArrayList<Object> items) {
      this.items = items;
      // Null and empty input both end with a fresh empty list and the empty view visible, so
      // getItemCount never sees null; setItems(null), for example, leaves zero rows.
      if(this.items != null && this.items.size() != 0) {
         this.emptyView.setVisibility(View.GONE);
      } else {
         this.items = new ArrayList();
         this.emptyView.setVisibility(View.VISIBLE);
      }

      this.notifyDataSetChanged();
   }
}
