/*
 * Show-password checkbox handler. Unchecked masks passwordInput and checked shows it as plain
 * text. In both cases the cursor goes to the end and the checkbox's selected state is set opposite
 * to its checked state.
 */
package com.brinovex.android.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class SignUpLoginPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SignUpLoginActivity activity;

	SignUpLoginPasswordToggleListener(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == false) {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Places the cursor after the last character once the transformation changes, so
            // typing continues at the end.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
            // Selected is true while the password is hidden and false while it is shown.
            activity.showPasswordCheckBox.setSelected(true);

		} else {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
            activity.showPasswordCheckBox.setSelected(false);
		}
	}
}
