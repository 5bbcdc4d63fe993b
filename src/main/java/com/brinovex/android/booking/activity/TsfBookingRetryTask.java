/*
 * Runnable that dispatches task 18 again for the activity's current booking id; any exception,
 * including a missing booking, is swallowed and the run ends quietly.
 */
package com.brinovex.android.booking.activity;

import com.brinovex.android.booking.handler.TaxiBookingHandler;

class TsfBookingRetryTask implements Runnable {

    final TSFbookingActivity activity;

    TsfBookingRetryTask(TSFbookingActivity tsfBookingActivity) {
        this.activity = tsfBookingActivity;
    }

    public void run() {
        try {
            new TaxiBookingHandler(activity, activity).dispatch(18, activity.cabBooking.getBookingId());
        } catch (Exception e) {

        }
    }
}
