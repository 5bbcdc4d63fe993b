/*
 * Moves focus from phoneEditText to passwordEditText when the trimmed phone text is exactly 10
 * characters. Other lengths do nothing, and any exception is swallowed silently.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignUpPhoneWatcher implements TextWatcher {
	final SignUpActivity activity;

	SignUpPhoneWatcher(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		try {
			// Reads the field itself rather than s, and surrounding spaces do not count toward the
			// 10.
			if (activity.phoneEditText.getText()
					.toString().trim().length() == 10) {
				activity.passwordEditText.requestFocus();
			}
		} catch (final Exception e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
