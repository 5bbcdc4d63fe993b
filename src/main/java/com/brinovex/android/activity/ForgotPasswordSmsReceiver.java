/*
 * On a broadcast, takes the code from SmsIncomingReciver.verificationCode if the activity has none
 * yet. It hides the waiting views, fills the four OTP fields with the code's digits and moves
 * focus to the password field. Any failure, such as a non-numeric code, is swallowed.
 */
package com.brinovex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brinovex.android.R;
import com.brinovex.android.reciver.SmsIncomingReciver;

class ForgotPasswordSmsReceiver extends BroadcastReceiver{
    final ForgotPasswordActivity activity;

    ForgotPasswordSmsReceiver(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Runs only while otpCode is empty, so later broadcasts never replace a code already
            // taken.
            if (TextUtils.isEmpty(activity.otpCode)) {
                activity.otpCode = SmsIncomingReciver.verificationCode;
                if (!TextUtils.isEmpty(activity.otpCode)) {
                    activity.findViewById(R.id.wating).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.otpMsg).setVisibility(View.INVISIBLE);
                    // Spread the code's digits over the four fields
                    int code = Integer.parseInt(activity.otpCode);
                    // Example: 4827 puts 7 in otpField4, then 482 gives 2, 48 gives 8 and 4 gives
                    // 4. A parsed 527 fills 0, 5, 2, 7 from otpField1 to otpField4. Digits beyond
                    // four are dropped.
                    activity.otpField4.setText(String.valueOf(code % 10));
                    code = code / 10;
                    activity.otpField3.setText(String.valueOf(code % 10));
                    code = code / 10;
                    activity.otpField2.setText(String.valueOf(code % 10));
                    code = code / 10;
                    activity.otpField1.setText(String.valueOf(code % 10));
                }

                // Also runs when the stored code was empty, but is skipped if parsing threw.
                activity.passwordField.requestFocus();
            }
        } catch (Exception e) {

        }
    }
}
