/*
 * Dialog button handler that, when the device is online, records an event, shows a progress
 * message and dispatches task 17 through a TaxiBookingHandler whose context and callback are both
 * the activity; offline, it shows the network error toast instead.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.booking.handler.TaxiBookingHandler;
import com.brinovex.android.prefs.NetworkUtils;

class TsfCancelBookingListener implements View.OnClickListener {

    final TSFbookingActivity activity;
    private final Dialog dialog;

    TsfCancelBookingListener(TSFbookingActivity tsfBookingActivity, Dialog dialog) {
        this.activity = tsfBookingActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (NetworkUtils.isOnline(activity)) {
            this.activity.trackEvent(R.id.book_now, "TSF_Cancel", "TSF_Cancel", "TSF_Cancel");
            this.activity.showProgress("Canceling Booking");
            // The booking id from cabBooking is preferred; when there is no cabBooking or its id
            // is empty, the trip id from bookingDetails is sent instead.
            if (activity.cabBooking == null || TextUtils.isEmpty(activity.cabBooking.getBookingId())) {
                new TaxiBookingHandler(this.activity, this.activity).dispatch(17, this.activity.bookingDetails.getTripId());
            } else {
                new TaxiBookingHandler(this.activity, this.activity).dispatch(17, activity.cabBooking.getBookingId());
            }
        } else {
            this.activity.showToast(activity.getResources().getString(R.string.network_error_msg));
        }
        // Runs on both the online and offline paths.
        this.dialog.dismiss();
    }
}
