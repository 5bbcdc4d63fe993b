/*
 * Turns the Graph API reply into a new Trip on the sign-up activity. The reply supplies email,
 * social id and login type, and the current Facebook profile supplies name and picture URL. With a
 * connection the Trip is sent through AccountHandler with request code 14. Without one, a
 * network-error toast shows. Either way the Facebook session is logged out at the end.
 */
package com.brinovex.android.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.brinovex.android.R;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.request.AccountHandler;
import com.brinovex.android.model.Trip;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
	final FacebookLoginCallback loginCallback;

	FacebookProfileCallback(FacebookLoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	public void onCompleted(JSONObject jsont, GraphResponse response) {
        // The Facebook id is the social id, and loginType 1 marks a social log-in.
        loginCallback.activity.user = new Trip();
        // optString gives an empty string for a missing key, so email and social id are never null
        // here.
        loginCallback.activity.user.setEmail(jsont.optString("email"));
        loginCallback.activity.user.setSocialId(jsont.optString("id"));
        loginCallback.activity.user.setLoginType(1);
		// With no current profile this throws and is swallowed, so name and pictureUrl stay unset.
		try {
            loginCallback.activity.user.setName(Profile.getCurrentProfile().getName());
			// Asks for a 72 by 72 picture URI. When it is null, pictureUrl stays unset.
			if(Profile.getCurrentProfile().getProfilePictureUri(72,72)!=null)
                loginCallback.activity.user.setPictureUrl(Profile.getCurrentProfile().getProfilePictureUri(72,72).toString());

		}catch (Exception ex){}

		if (NetworkUtils.isOnline(loginCallback.activity))
            new AccountHandler(loginCallback.activity, loginCallback.activity)
					.dispatch(14,
                            loginCallback.activity.user);
		else
            SignUpLoginActivity.showToast(loginCallback.activity, loginCallback.activity.getResources().getString(R.string.network_error_msg));
		// Runs whether or not the account request was sent, so each Facebook login ends with the
		// session cleared.
		LoginManager.getInstance().logOut();
	}
}
