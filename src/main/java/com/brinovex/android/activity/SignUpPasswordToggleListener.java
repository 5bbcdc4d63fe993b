/*
 * Show-password checkbox handler for sign-up. Unchecked masks passwordEditText and checked shows
 * it as plain text. In both cases the cursor goes to the end and the checkbox's selected state is
 * set opposite to its checked state.
 */
package com.brinovex.android.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class SignUpPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SignUpActivity activity;

	SignUpPasswordToggleListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == false) {
			activity.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// Places the cursor after the last character once the transformation changes, so
			// typing continues at the end.
			activity.passwordEditText.setSelection(activity.passwordEditText.getText().length());
			// Selected is true while the password is hidden and false while it is shown.
			activity.showPasswordCheckBox.setSelected(true);

		} else {
			activity.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			activity.passwordEditText.setSelection(activity.passwordEditText.getText().length());
			activity.showPasswordCheckBox.setSelected(false);
		}
	}
}
