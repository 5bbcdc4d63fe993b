/*
 * Watches one input on the OTP screen. When it holds a non-blank character, focus moves to
 * otpField2. updateSubmitButton runs on every change, deletions included.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class OtpFocusHundredsWatcher implements TextWatcher {
	final OTFvarificationActivity activity;

	OtpFocusHundredsWatcher(OTFvarificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only text counts as empty, so a space does not move focus.
		if (s.toString().trim().length() != 0) {
			activity.otpField2.requestFocus();
			activity.updateSubmitButton();
		} else {
			activity.updateSubmitButton();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
