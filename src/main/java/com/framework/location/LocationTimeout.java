/*
 * One-shot watchdog for the location lookup. When its countdown ends it checks whether the owning
 * activity has a location. If not, it hides the progress dialog and shows the location error
 * dialog.
 */
package com.framework.location;

import android.os.CountDownTimer;

class LocationTimeout extends CountDownTimer {
    final LocationActivity owner;

    LocationTimeout(LocationActivity locationActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = locationActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (owner.currentLocation == null) {
            owner.hideProgress();
            owner.showLocationErrorDialog();
        }
    }
}
