/*
 * Handles the confirm button of a cancel-booking dialog. When the device is online it shows
 * progress, logs a cancel event and sends request 26 through a new booking handler. When it is
 * offline it shows the network error toast. The dialog is dismissed after either branch.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.booking.handler.OlaBookingHandler;
import com.brinovex.android.prefs.NetworkUtils;

class CancelBookingClickListener implements View.OnClickListener {

    final OlABookingActivity activity;

    private final Dialog dialog;

    CancelBookingClickListener(OlABookingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isOnline(activity)) {
            activity.showProgress("Cancel booking");
            activity.trackEvent(R.id.book_now, "OLA_Cancel", "OLA_Cancel", "OLA_Cancel");
            // A loaded booking that has a trip id is cancelled by that id; otherwise the current
            // booking's CRN is sent.
            if (activity.bookingDetails != null && !TextUtils.isEmpty(activity.bookingDetails.getTripId())) {
                new OlaBookingHandler(activity, activity).dispatch(26, activity.bookingDetails.getTripId());
            } else {
                new OlaBookingHandler(activity, activity).dispatch(26, activity.booking.getCrn());
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.network_error_msg));
        }
        dialog.dismiss();
    }
}
