/*
 * Calls isOtpComplete on every text change of its field. Both branches do the same, so the text's
 * content never changes the outcome and focus never moves.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgotPasswordTextWatcher implements TextWatcher{
    final ForgotPasswordActivity activity;

    ForgotPasswordTextWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().trim().length() != 0) {
            activity.isOtpComplete();
        } else {
            activity.isOtpComplete();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
