/*
 * Watches one OTP input on the forgot-password screen. When it holds a non-blank character, focus
 * moves to otpField2. isOtpComplete runs on every change, deletions included.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgotPasswordFocusHundredsWatcher implements TextWatcher{
    final ForgotPasswordActivity activity;

    ForgotPasswordFocusHundredsWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so a typed space does not move focus, but
        // isOtpComplete still runs.
        if (s.toString().trim().length() != 0) {
            activity.otpField2.requestFocus();
            activity.isOtpComplete();
        } else {
            activity.isOtpComplete();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
