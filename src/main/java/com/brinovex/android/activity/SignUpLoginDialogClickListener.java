/*
 * Ignores which button was pressed. Any click on the dialog resets the activity's signInProgress
 * to 0.
 */
package com.brinovex.android.activity;

import android.content.DialogInterface;

class SignUpLoginDialogClickListener implements DialogInterface.OnClickListener {
	final SignUpLoginActivity activity;

	SignUpLoginDialogClickListener(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.signInProgress = 0;
	}
}
