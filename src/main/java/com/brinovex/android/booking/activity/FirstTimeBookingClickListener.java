/*
 * Handles the OK button of the first-booking disclaimer dialog. It dismisses the dialog and
 * records in the "taxy" preferences that the disclaimer was shown. It then places the booking
 * through a new booking handler when the device is online, or shows the network error toast
 * otherwise.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.booking.handler.OlaBookingHandler;
import com.brinovex.android.prefs.NetworkUtils;

class FirstTimeBookingClickListener implements View.OnClickListener {

    final OlABookingActivity activity;

    private final Dialog dialog;

    FirstTimeBookingClickListener(OlABookingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final SharedPreferences prefs = activity.getSharedPreferences("taxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isFirstTimeBookingShown", true);
        // commit() writes synchronously, so the flag is stored even when offline;
        // TSFbookingActivity reads this same key to skip its disclaimer.
        edit.commit();
        // Progress is shown before request 25 is dispatched, so it covers the wait for the reply.
        if (NetworkUtils.isOnline(activity)) {
            activity.trackEvent(R.id.book_now, "OLA_" + activity.cabType + "Book", "OLA_" + activity.cabType + "Book", "OLA_" + activity.cabType + "Book");
            activity.showProgress("Booking");
            OlaBookingHandler bookingHandler = new OlaBookingHandler(activity, activity);
            bookingHandler.dispatch(25, activity.buildBookingRequest());
        } else {
            activity.showToast(activity.getResources().getString(R.string.network_error_msg));
        }
    }

}
