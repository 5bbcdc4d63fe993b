/*
 * Click handler that dismisses the activity's otpDialog and nothing else. The activity stays open.
 */
package com.brinovex.android.activity;

import android.view.View;

class OtpDialogDismissListener implements View.OnClickListener {
	final OTFvarificationActivity activity;

	OtpDialogDismissListener(OTFvarificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.otpDialog.dismiss();
	}
}
