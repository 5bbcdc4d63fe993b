package com.brinovex.android.booking.activity;

import com.brinovex.android.booking.handler.TaxiBookingHandler;

class TsfBookingRetryTask implements Runnable {

    final TSFbookingActivity activity;

    TsfBookingRetryTask(TSFbookingActivity tsfBookingActivity) {
        this.activity = tsfBookingActivity;
    }

    public void run() {
        try {
            new TaxiBookingHandler(activity, activity).dispatch(18, activity.pickupInfo.getLocation());
            activity.handler.postDelayed(activity.retryTask, 20000);
        } catch (Exception e) {

        }
    }
}
