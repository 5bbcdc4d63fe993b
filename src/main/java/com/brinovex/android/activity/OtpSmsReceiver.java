/*
 * On a broadcast, takes the code from SmsIncomingReciver.verificationCode if the activity has none
 * yet. It closes any open otpDialog, fills the four OTP fields with the code's digits and calls
 * verifyOtp. Failures such as a non-numeric code are swallowed.
 */
package com.brinovex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinovex.android.reciver.SmsIncomingReciver;

class OtpSmsReceiver extends BroadcastReceiver {
	final OTFvarificationActivity activity;

	OtpSmsReceiver(OTFvarificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// Runs only while otpCode is empty, so later broadcasts are ignored once a code is
			// taken.
			if (TextUtils.isEmpty(activity.otpCode)) {
				if (activity.otpDialog != null && activity.otpDialog.isShowing()) {
					activity.otpDialog.dismiss();
				}
				activity.otpCode = SmsIncomingReciver.verificationCode;
				if (!TextUtils.isEmpty(activity.otpCode)) {
					// Spread the code's digits over the four fields
					int code = Integer.parseInt(activity.otpCode);
					// Example: 3091 fills otpField1 to otpField4 with 3, 0, 9, 1. verifyOtp runs
					// only after all four are set.
					activity.otpField4.setText(String.valueOf(code % 10));
					code = code / 10;
					activity.otpField3.setText(String.valueOf(code % 10));
					code = code / 10;
					activity.otpField2.setText(String.valueOf(code % 10));
					code = code / 10;
					activity.otpField1.setText(String.valueOf(code % 10));
					activity.verifyOtp();
				}
			}
		} catch (Exception e) {
		}
	}
}
