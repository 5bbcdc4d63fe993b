/*
 * When the dialog is cancelled, resets the sign-up activity's signInProgress to 0. Nothing else
 * changes.
 */
package com.brinovex.android.activity;

import android.content.DialogInterface;

class SignUpLoginCancelListener implements DialogInterface.OnCancelListener {
	final SignUpLoginActivity activity;

	SignUpLoginCancelListener(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
        activity.signInProgress = 0;
	}
}
