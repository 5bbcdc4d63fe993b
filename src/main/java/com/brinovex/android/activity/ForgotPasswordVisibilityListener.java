/*
 * Show-password checkbox handler for the forgot-password screen that switches the password field
 * between masked and plain text.
 */
package com.brinovex.android.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ForgotPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    final ForgotPasswordActivity activity;

    ForgotPasswordVisibilityListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(!isChecked){
            // password is not visible
            activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            activity.passwordField.setSelection(activity.passwordField.getText().length());
        }else{
            // password is visible
            activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The same cursor reset keeps typing at the end after unmasking.
            activity.passwordField.setSelection(activity.passwordField.getText().length());
        }

    }
}
