/*
 * Lists coupon offers with an operator logo, a description and a code, and sends the user to the
 * matching cab app. Operator names map to logos and to Android package names. A name with no
 * package falls back to a scan of the launcher apps captured once in the constructor. goToApp
 * opens the app it finds, using a deep link with the stored location and address for one operator,
 * and shows a non-cancelable "App not found" dialog when nothing is found. selectedPosition marks
 * a row whose code text is replaced by a go-to-app label.
 */
package com.brinovex.android.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Coupon;
import com.brinovex.android.prefs.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter {
   private ArrayList<TsfBookingModel> bookings;
   private String address;
   MainActivity activity;
   /**
    * Pickup fix used only for the deep-link coordinates; when it is null they are left out.
    */
   protected Location location;
   /**
    * Maps an operator display name to the package whose launch intent goToApp starts; the lookup
    * is exact, case included.
    */
   HashMap<String, String> packageNames;
   private HashMap<String, Integer> logoResIds;
   ArrayList<Coupon> offers;
   private List<ResolveInfo> installedApps;
   /**
    * Index of the row showing the go-to-app label; -1 means no row.
    */
   int selectedPosition = -1;

   public OfferAdapter(MainActivity activity) {
      this.activity = activity;
      this.offers = new ArrayList();
      this.logoResIds = new HashMap();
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
      this.packageNames = new HashMap();
      this.packageNames.put("OlaCabs", "com.olacabs.customer");
      this.packageNames.put("Genie Cabs", "com.winit.merucab");
      this.packageNames.put("TaxiForSure", "com.tfs.consumer");
      this.packageNames.put("Meru Cabs", "com.winit.merucab");
      this.packageNames.put("Tabcab", "com.tabcabs.android");
      this.packageNames.put("Uber", "com.ubercab");
      this.packageNames.put("Autoncab", "com.autoncab.customer");
      this.packageNames.put("Autowale", "com.example.autowale");
      this.packageNames.put("NTL", "taxi.sixcrore.customer");
      this.packageNames.put("Wiimr", "com.wiimr");
      this.packageNames.put("Cabzo", "com.cabzo.cabzo");
      this.packageNames.put("Mgaadi", "com.mgaadi.customer");
      this.packageNames.put("Mega Cabs", "com.megacabs");
      this.packageNames.put("Jugnoo", "product.clicklabs.jugnoo");
      this.packageNames.put("Fasttrack", "com.stpl.fasttrackbooking1");
      Intent launcherQuery = new Intent(Intent.ACTION_MAIN, (Uri)null);
      launcherQuery.addCategory(Intent.CATEGORY_LAUNCHER);
      // Captured once, so apps installed after the adapter is built are not found by the label
      // scan in getLaunchIntent.
      this.installedApps = activity.getPackageManager().queryIntentActivities(launcherQuery, 0);
   }

   /**
    * Returns the description, not the code, of the first offer whose display name matches the
    * given coupon's, ignoring case, and whose cab type is "coupon"; with no such offer it returns
    * "". A coupon named "X" with offers [X/"cab", X/"coupon"] yields the second offer's
    * description.
    */
   private String getCouponCode(Coupon coupon) {
      String description;
      Iterator iterator = this.offers.iterator();

      while(true) {
         Coupon offer;
         do {
            if(!iterator.hasNext()) {
               description = "";
               return description;
            }

            offer = (Coupon)iterator.next();
         } while(!offer.getDisplayName().equalsIgnoreCase(coupon.getDisplayName()) || !offer.getCabType().equalsIgnoreCase("coupon"));

         description = offer.getDescription();
         return description;
      }
   }

   /**
    * Unmapped names get the launcher icon, so a row always has an image.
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

   public void bindOffer(CouponViewHolder holder, int position) {
      Coupon coupon = this.offers.get(position);
      holder.offerDisc.setText(coupon.getDescription());
      // An empty code only hides the view, so a selected row with an empty code still shows
      // nothing.
      if(NetworkUtils.isEmpty(coupon.getCouponCode())) {
         holder.couponCode.setVisibility(View.GONE);
      } else {
         holder.couponCode.setVisibility(View.VISIBLE);
         holder.couponCode.setText(coupon.getCouponCode());
      }

      // Runs after the code text is set, so the label overrides the code on the selected row.
      if(this.selectedPosition == position) {
         holder.couponCode.setText(this.activity.getResources().getString(R.string.go_to_app));
      }

      holder.cabThumb.setImageDrawable(this.activity.getResources().getDrawable(this.getLogoResource(coupon.getDisplayName())));
   }

   public CouponViewHolder createOfferHolder(ViewGroup parent, int viewType) {
      return new CouponViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, parent, false));
   }

   /**
    * Returns null when nothing suitable is found; getLaunchIntentForPackage itself returns null
    * for a package that is not installed, so a known name can also give null.
    */
   public Intent getLaunchIntent(String name) {
      Intent launchIntent;
      if(this.packageNames.get(name) == null) {
         // Unknown cab: look for an installed launcher app whose label contains the name
         int index = 0;

         while(true) {
            if(index >= this.installedApps.size()) {
               launchIntent = null;
               break;
            }

            ResolveInfo info = this.installedApps.get(index);
            // Case-insensitive substring match in which the first hit in the captured order wins;
            // the name "abc" matches a label "ABC Rides".
            if(info.loadLabel(this.activity.getPackageManager()).toString().toLowerCase().contains(name.toLowerCase())) {
               launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(info.activityInfo.packageName);
               break;
            }

            ++index;
         }
      } else {
         launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.packageNames.get(name));
      }

      return launchIntent;
   }

   @Override
   public int getItemCount() {
      return this.offers.size();
   }

   public void goToApp(Coupon coupon) {
      try {
         // Logged before the lookup, so the event is recorded even when the app is missing or the
         // launch fails.
         this.activity.trackEvent(R.id.cabName, "V1 redirect" + coupon.getDisplayName(), "redirect", "redirect");
         Intent launchIntent = this.getLaunchIntent(coupon.getDisplayName());
         // The deep-link branch also needs this non-null result, so the app must be found before
         // its link is tried.
         if(launchIntent != null) {
            if(coupon.getDisplayName().toLowerCase().equals("uber")) {
               // Uber is opened through its deep link with the pickup filled in
               StringBuilder uri = new StringBuilder("uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=");
               // With no location the link keeps an empty latitude and drops the longitude
               // parameter.
               if(this.location != null) {
                  uri.append(this.location.getLatitude());
                  uri.append("&pickup[longitude]=").append(this.location.getLongitude());
               }

               // The coupon's cab type is sent as the product id.
               uri.append("&product_id=").append(coupon.getCabType());
               uri.append("&pickup[formatted_address]=").append(Uri.encode(this.address));
               Intent viewIntent = new Intent(Intent.ACTION_VIEW);
               viewIntent.setData(Uri.parse(uri.toString()));
               this.activity.startActivity(viewIntent);
            } else {
               launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
               // setFlags replaces any flags the
               // intent already had.
               launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.activity.startActivity(launchIntent);
               Toast.makeText(this.activity, "Redirecting...", Toast.LENGTH_SHORT).show();
            }
         } else {
            this.showAppNotFound(coupon);
         }

      } catch (Exception e) {
         // Reached on any failure, such as no activity handling the deep link; the exception text
         // goes into the tracked event.
         Toast.makeText(this.activity, "error occured", Toast.LENGTH_LONG).show();
         this.activity.trackEvent("onGoTOApp", "CabAdapter", e + "", false);
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Every row is an offer row, so viewType is ignored here and in onCreateViewHolder.
      this.bindOffer((CouponViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createOfferHolder(parent, viewType);
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setBookings(ArrayList<TsfBookingModel> bookings) {
      this.bookings = bookings;
   }

   public void setLocation(Location location) {
      this.location = location;
   }

   /**
    * Copies into the existing list, so the caller's list is not kept, and null just clears it;
    * nothing is notified here, so rows change on screen only after the adapter is notified.
    */
   public void setOffers(ArrayList<Coupon> offers) {
      this.offers.clear();
      if(offers != null) {
         this.offers.addAll(offers);
      }

   }

   public void showAppNotFound(Coupon coupon) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      // Not cancelable, so the dialog closes only through one of its two buttons.
      builder.setCancelable(false);
      builder.setTitle("App not found");
      // The getCouponCode result is appended with no separator, and it is "" when no matching
      // coupon offer exists.
      builder.setMessage("This app is not installed on your phone" + this.getCouponCode(coupon));
      builder.setPositiveButton("Download Now", new DownloadClickListener(this, coupon));
      builder.setNegativeButton("Cancel", new CancelClickListener(this));
      builder.create().show();
   }
}
