/*
 * Waits out the splash delay with no per-tick work. It then opens the main screen with the
 * activity's lastLocation, unless the activity is already destroyed.
 */
package com.brinovex.android.activity;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {
	final SplashActivity activity;

	SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// The timer can outlive the activity, so navigation is skipped once the splash screen has
		// been destroyed.
		if (activity==null || activity.destroyed) {
			return;
		}
		SplashActivity.navigateToMain(activity, activity.lastLocation);
	}
}
