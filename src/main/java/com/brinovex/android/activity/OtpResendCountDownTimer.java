/*
 * Countdown that shows the remaining whole seconds in timerText on each tick. When time runs out
 * it shows 0, hides the text and enables submitButton.
 */
package com.brinovex.android.activity;

import android.os.CountDownTimer;
import android.view.View;

class OtpResendCountDownTimer extends CountDownTimer {
	final OTFvarificationActivity activity;

	OtpResendCountDownTimer(OTFvarificationActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 29,700 ms left shows 29.
		activity.timerText.setText("" + millisUntilFinished / 1000);

	}

	@Override
	public void onFinish() {
		activity.timerText.setText("0");
		activity.timerText.setVisibility(View.GONE);
		activity.submitButton.setEnabled(true);

	}
}
