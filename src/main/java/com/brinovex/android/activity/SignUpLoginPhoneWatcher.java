/*
 * Moves focus from phoneInput to passwordInput as soon as the trimmed phone text is exactly 10
 * characters. It reads the field rather than s, and prints exceptions instead of throwing them.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignUpLoginPhoneWatcher implements TextWatcher {
	final SignUpLoginActivity activity;

	SignUpLoginPhoneWatcher(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		try {
			// Only exactly 10 counts. Eleven or more characters, for example after a paste, leave
			// focus where it is.
			if (activity.phoneInput.getText()
					.toString().trim().length() == 10) {
                try {

                    activity.passwordInput.requestFocus();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
			}
		} catch (Exception e) {
            e.printStackTrace();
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
