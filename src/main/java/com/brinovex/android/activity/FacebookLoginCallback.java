/*
 * Handles the Facebook login result. It records a tracking event, then asks the Graph API for the
 * user's id and email and passes the reply to FacebookProfileCallback. Cancel and error do
 * nothing, so the screen stays as it is.
 */
package com.brinovex.android.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.brinovex.android.R;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
	final SignUpLoginActivity activity;

	FacebookLoginCallback(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		handleLoginResult(loginResult);

	}

	public void handleLoginResult(LoginResult result) {

		activity.trackEvent(R.id.login_button, "FACEBOOK", "FACEBOOK", "FACEBOOK");

		GraphRequest request = GraphRequest.newMeRequest(
				result.getAccessToken(), new FacebookProfileCallback(this));
		Bundle parameters = new Bundle();
		// Only id and email are requested, and these are the two keys FacebookProfileCallback
		// reads.
		parameters.putString("fields", "id,email");
		request.setParameters(parameters);
		request.executeAsync();
		// executeAsync returns at once and the reply comes later, so progress shows while it is
		// pending.
		activity.showProgress("Login");
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(FacebookException error) {

	}
}
