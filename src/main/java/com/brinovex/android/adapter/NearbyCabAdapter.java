/*
 * Binds the nearby-cab list. updateCabs copies the cabs and the get-fare switch, and
 * onBindViewHolder fills each row, expanding only the row at selectedPosition. The setters hold
 * the pickup address, location, search text and fare models that row actions use later. Operator
 * logos and app launching go through a CabAdapter built with no cabs, which gets the current
 * location and pickup just before each launch. Both coupon dialogs start from showCouponDialog,
 * and each caller rewires the right-hand button.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.FeatureFlags;
import com.brinovex.android.prefs.NetworkUtils;

import java.util.ArrayList;

/**
 * Nearby cabs, one row per cab in ETA order. The row at selectedPosition is expanded to show the
 * book or go-to-app button and the offer details. Operator logos and app launching are shared with
 * the fare list through a CabAdapter.
 */
public class NearbyCabAdapter extends RecyclerView.Adapter<NearbyCabViewHolder> {
    /**
     * The adapter's own list: updateCabs clears and refills it, so later changes to the caller's
     * list do not alter the rows.
     */
    ArrayList<Cab> cabs = new ArrayList<Cab>();
    MainActivity activity;
    RecyclerView recyclerView;
    String pickupAddress;
    String searchText;
    Location lastLocation;
    // Starts at 0, so the first row is expanded before any tap.
    int selectedPosition = 0;
    private boolean showGetFare;
    private ArrayList<TsfBookingModel> bookings;
    /**
     * Built with a null cab list. Here it provides logos, app launching and the coupon dialog's
     * cancel.
     */
    private final CabAdapter appLauncher;

    public NearbyCabAdapter(ArrayList<Cab> cabs, MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.appLauncher = new CabAdapter(null, activity, recyclerView);
        // The first list is treated as having no destination, so rows without a fare show
        // get-fare.
        updateCabs(cabs, true);
    }

    /**
     * Copies the cabs; without a destination, rows with no fare offer the get-fare button.
     */
    public void updateCabs(ArrayList<Cab> cabs, boolean noDestination) {
        // Does not notify the RecyclerView; callers refresh it themselves. A null list leaves the
        // adapter empty.
        this.cabs.clear();
        if (cabs != null) {
            this.cabs.addAll(cabs);
        }
        this.showGetFare = noDestination;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setLocation(Location location) {
        this.lastLocation = location;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setBookings(ArrayList<TsfBookingModel> bookings) {
        this.bookings = bookings;
    }

    @Override
    public NearbyCabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_cab_item, parent, false);
        return new NearbyCabViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(NearbyCabViewHolder holder, int position) {
        Cab cab = cabs.get(position);
        holder.nameView.setText(cab.getFareType());
        // The logo is chosen by cab name, while the title shows the fare type.
        holder.thumbView.setImageDrawable(activity.getResources().getDrawable(appLauncher.logoResourceFor(cab.getCabName())));
        // An ETA below 10 gets a leading zero: 5 gives "05 mins. away", while 12 gives "12 mins.
        // away".
        holder.etaView.setText(cab.getEta() > 9 ? cab.getEta() + " mins. away" : "0" + cab.getEta() + " mins. away");
        holder.offerIcon.setVisibility(NetworkUtils.isEmpty(cab.getCouponCode()) ? View.GONE : View.VISIBLE);
        // Surge is shown only above 1.0; for example 1.5 shows "1.5x".
        if (cab.getSurgeFactor() > 1.0f) {
            holder.surgeView.setText(cab.getSurgeFactor() + "x");
            holder.surgeView.setVisibility(View.VISIBLE);
        } else {
            holder.surgeView.setVisibility(View.GONE);
        }
        if (cab.getFare() > 0) {
            // The fare is scaled by surge, but never below the base fare. For example, 200 at
            // surge 1.5 shows 300, and surge 0.8 counts as 1.0 and shows 200. The cast truncates,
            // so 133 at 1.5 shows 199.
            holder.fareView.setText("" + (int) (cab.getFare() * Math.max(1.0f, cab.getSurgeFactor())));
            ((View) holder.fareView.getParent()).setVisibility(View.VISIBLE);
            holder.getFareView.setVisibility(View.GONE);
        } else {
            ((View) holder.fareView.getParent()).setVisibility(View.GONE);
            // With no fare, get-fare shows only when there is no destination.
            holder.getFareView.setVisibility(showGetFare ? View.VISIBLE : View.GONE);
        }
        // Both expandable views are set on every bind, so a recycled holder never keeps another
        // row's expanded state.
        if (selectedPosition == position) {
            holder.goToAppView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isEmpty(cab.getCouponDescription())) {
                holder.offerDetailsView.setVisibility(View.GONE);
            } else {
                holder.offerDetailsView.setVisibility(View.VISIBLE);
                holder.offerDetailsView.setText(Html.fromHtml("<b>" + cab.getCouponCode() + " </b> " + cab.getCouponDescription()));
            }
        } else {
            holder.goToAppView.setVisibility(View.GONE);
            holder.offerDetailsView.setVisibility(View.GONE);
        }
        // Label and background depend on whether the app books this operator itself. They are set
        // on every row, even when the button is hidden.
        if (FeatureFlags.isBookingSupported(cab.getCabName())) {
            holder.goToAppView.setText("BOOK NOW");
            holder.goToAppView.setBackgroundResource(R.drawable.offer_yellow_shape);
        } else {
            holder.goToAppView.setText("GO TO APP");
            holder.goToAppView.setBackgroundResource(R.drawable.details_button_gray_shape);
        }
    }

    @Override
    public int getItemCount() {
        return cabs.size();
    }

    // The first fare model whose category equals the cab's type, ignoring case, or null.
    TsfBookingModel getTsfBooking(Cab cab) {
        if (bookings != null) {
            for (TsfBookingModel model : bookings) {
                if (model.getCategory().equalsIgnoreCase(cab.getFareType())) {
                    return model;
                }
            }
        }
        return null;
    }

    boolean hasEmptyCode(Cab cab) {
        return NetworkUtils.isEmpty(cab.getCouponCode());
    }

    // Opens the operator's app, or offers its store page or website when it is not installed.
    void redirectToApp(Cab cab) {
        // Location and pickup are pushed to the shared launcher on every launch, since either may
        // have changed since the last one.
        appLauncher.setLocation(lastLocation);
        appLauncher.setPickupAddress(pickupAddress);
        appLauncher.goToApp(cab);
    }

    // Offers the coupon: the left button copies it and opens the operator's app, the right one
    // books in this app.
    void showConfirmDialog(Cab cab) {
        // The dialog is already showing when the right-hand handler is attached; that handler is
        // given the dialog and the cab.
        Dialog dialog = showCouponDialog(cab);
        dialog.findViewById(R.id.bookon_taxy).setOnClickListener(new ConfirmClickListener(this, cab, dialog));
    }

    // Shows the coupon; COPY CODE copies it and opens the operator's app.
    void showCopyCodeDialog(Cab cab) {
        Dialog dialog = showCouponDialog(cab);
        ((TextView) dialog.findViewById(R.id.bookon_ola)).setText("COPY CODE");
        TextView cancel = (TextView) dialog.findViewById(R.id.bookon_taxy);
        cancel.setText("CANCEL");
        cancel.setOnClickListener(new DialogDismissListener(appLauncher, dialog));
    }

    private Dialog showCouponDialog(Cab cab) {
        // Builds a new dialog on each call, with the left button already wired to copy.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.ola_offer_alert);
        // Colour 0 is fully transparent, so only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) dialog.findViewById(R.id.topmsgolacoupon)).setText(
                Html.fromHtml("<b>" + cab.getCouponCode() + "</b><br>" + cab.getCouponDescription()));
        dialog.findViewById(R.id.bookon_ola).setOnClickListener(new CopyClickListener(this, dialog, cab));
        // A tap outside leaves it open, so it closes through its buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
