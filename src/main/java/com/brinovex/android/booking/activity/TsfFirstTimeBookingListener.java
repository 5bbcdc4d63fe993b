/*
 * Handles confirmation of the first-time booking dialog. It dismisses the dialog and records that
 * the dialog was shown. If online, it dispatches task 16 with the parameters the activity builds;
 * otherwise it shows the network error toast.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.booking.handler.TaxiBookingHandler;
import com.brinovex.android.prefs.NetworkUtils;

class TsfFirstTimeBookingListener implements View.OnClickListener {

    final TSFbookingActivity activity;
    private final Dialog dialog;

    TsfFirstTimeBookingListener(TSFbookingActivity tsfBookingActivity, Dialog dialog) {
        this.activity = tsfBookingActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // The flag is written before the network check, so the dialog counts as shown even when no
        // booking is sent; commit writes synchronously.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("taxy", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstTimeBookingShown", true);
        editor.commit();
        if (NetworkUtils.isOnline(this.activity)) {
            // With cab type Mini the event name is TSF_MiniBook, and it is used for all three
            // event fields.
            this.activity.trackEvent(R.id.book_now, "TSF_" + this.activity.bookingModel.getCabType() + "Book", "TSF_" + this.activity.bookingModel.getCabType() + "Book", "TSF_" + this.activity.bookingModel.getCabType() + "Book");
            this.activity.showProgress("Booking");
            new TaxiBookingHandler(this.activity, this.activity).dispatch(16, this.activity.buildBookingParams());
            return;
        }
        this.activity.showToast(this.activity.getResources().getString(R.string.network_error_msg));
    }
}
