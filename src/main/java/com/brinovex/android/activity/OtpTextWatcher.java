/*
 * Calls updateSubmitButton on every text change of its field. Both branches do the same, so the
 * content never changes the outcome and focus never moves.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class OtpTextWatcher implements TextWatcher {
	final OTFvarificationActivity activity;

	OtpTextWatcher(OTFvarificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().trim().length() != 0) {
			activity.updateSubmitButton();
		} else {
			activity.updateSubmitButton();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
