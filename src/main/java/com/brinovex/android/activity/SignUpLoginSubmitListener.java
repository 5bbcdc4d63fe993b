package com.brinovex.android.activity;

import android.view.View;

class SignUpLoginSubmitListener implements View.OnClickListener {
	final SignUpLoginActivity activity;

	SignUpLoginSubmitListener(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starts Google resolution only when the client is not already connecting. Otherwise the click does nothing.
		if(!activity.googleApiClient.isConnecting()){
            activity.startGoogleResolution();
		}
	}
}
