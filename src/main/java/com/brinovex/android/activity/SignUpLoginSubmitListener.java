package com.brinovex.android.activity;

import android.view.View;

class SignUpLoginSubmitListener implements View.OnClickListener {
	final SignUpLoginActivity activity;

	SignUpLoginSubmitListener(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starts Google resolution only when f() returns false. Otherwise the click does nothing.
		if(!activity.googleApiClient.f()){
            activity.startGoogleResolution();
		}
	}
}
