/*
 * Handles a tap on a fare row's book-now control and routes it by the provider name of the offer
 * at the holder's current position. Two provider names get in-app booking, but only when
 * AppConfig.isBookingEnabled allows it. Each of those branches logs a tracking event, then builds
 * an Intent whose extras carry the adapter's search term and location plus fields of the offer.
 * The second provider can instead open the adapter's booking dialog. Every other provider, or a
 * provider whose booking is disabled, falls through to goToApp. The offer is re-read through
 * holder.getPosition() at click time, so it matches the row as currently bound.
 */
package com.brinovex.android.adapter;

import android.content.Intent;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.activity.SignUpLoginActivity;
import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.OlaWebViewActivity;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.data.AppConfig;
import com.brinovex.android.prefs.NetworkUtils;

class BookNowClickListener implements View.OnClickListener {
    final FareViewHolder holder;

    BookNowClickListener(FareViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The name test ignores case, so any capitalisation of the name in the offer data takes
        // this branch, but only while booking for that name is enabled; otherwise the offer falls
        // to the later branches.
        if (holder.adapter.offers.get(holder.getPosition()).getCabName()
                .equalsIgnoreCase("TaxiForSure")
                && AppConfig.isBookingEnabled("TaxiForSure")) {
            // The event label is the provider prefix, the offer's fare type and "_BOOKNOW" joined
            // together, so each fare type is counted separately.
            holder.adapter.activity.trackEvent(R.id.cabName, "TaxiForSure_"
                    + holder.adapter.offers.get(holder.getPosition()).getFareType()
                    + "_BOOKNOW", "BookTSF", "BOOKTSF");
            Intent intent;
            // Without a login the same extras go to the sign-up/login screen instead.
            if (NetworkUtils.isLoggedIn(holder.adapter.activity))
                intent = new Intent(holder.adapter.activity,
                        TSFbookingActivity.class);
            else
                intent = new Intent(holder.adapter.activity,
                        SignUpLoginActivity.class);
            intent.putExtra("source", holder.adapter.searchTerm);
            intent.putExtra("city", holder.adapter.city);
            intent.putExtra("currentlocation", holder.adapter.location);
            // findBookingModel turns the selected offer into the extra that the booking screen
            // receives under "tsfdetails".
            intent.putExtra("tsfdetails", holder.adapter.findBookingModel(holder.adapter.offers
                    .get(holder.getPosition())));
            intent.putExtra("eta", holder.adapter.offers.get(holder.getPosition())
                    .getEta());
            intent.putExtra("coupon", holder.adapter.offers.get(holder.getPosition())
                    .getCouponCode());
            holder.adapter.activity.startActivity(intent);
        } else if (holder.adapter.offers.get(holder.getPosition()).getCabName()
                .equalsIgnoreCase("OlaCabs")
                && AppConfig.isBookingEnabled("OlaCabs")) {
            holder.adapter.activity.trackEvent(R.id.cabName, "OLA_"
                    + holder.adapter.offers.get(holder.getPosition()).getFareType()
                    + "_BOOKNOW", "BookOLA", "BOOKOLA");
            // When isCodeEmpty reports true, the user goes straight to booking; otherwise
            // showBookDialog presents the offer first.
            if (holder.adapter.isCodeEmpty(holder.adapter.offers.get(holder.getPosition()))) {
                Intent intent;
                if (NetworkUtils.isOlaLoggedIn(holder.adapter.activity)) {
                    intent = new Intent(holder.adapter.activity,
                            OlABookingActivity.class);
                } else {
                    // Without a logged-in session for this provider, the web-view activity is
                    // opened instead of the booking activity, with the same extras.
                    intent = new Intent(holder.adapter.activity,
                            OlaWebViewActivity.class);
                }
                intent.putExtra("source", holder.adapter.searchTerm);
                intent.putExtra("currentlocation", holder.adapter.location);
                intent.putExtra("eta", holder.adapter.offers.get(holder.getPosition())
                        .getEta());
                intent.putExtra("coupon", holder.adapter.offers.get(holder.getPosition())
                        .getCouponCode());
                intent.putExtra("cabType", holder.adapter.offers.get(holder.getPosition())
                        .getFareType());
                intent.putExtra("olainfo", holder.adapter.offers.get(holder.getPosition())
                        .getFareRates());
                intent.putExtra("surge", holder.adapter.offers.get(holder.getPosition())
                        .getSurgeFactor());
                holder.adapter.activity.startActivity(intent);
            } else {
                holder.adapter.showBookDialog(holder.adapter.offers.get(holder.getPosition()));
            }

        } else {
            // Any provider that matched neither branch, including a matching name whose booking is
            // disabled, is handed to goToApp.
            holder.adapter.goToApp(holder.adapter.offers.get(holder.getPosition()));
        }
    }
}
