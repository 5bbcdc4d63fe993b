/*
 * On a broadcast that carries a "user" extra, stores it as a Trip and passes it with the "userId"
 * extra to saveGoogleUser. Otherwise it reads the extra as a UserResponse for saveSocialUser. All
 * exceptions are swallowed.
 */
package com.brinovex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinovex.android.data.UserResponse;
import com.brinovex.android.model.Trip;

class SignUpLoginReceiver extends BroadcastReceiver {
	final SignUpLoginActivity activity;

	SignUpLoginReceiver(SignUpLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.hasExtra("user")) {
                // If the extra is not a Trip, the cast throws and the catch below skips saving.
                activity.user = (Trip) intent
						.getSerializableExtra("user");
                activity.saveGoogleUser(activity.user, intent.getStringExtra("userId"));
			} else {
                activity.saveSocialUser((UserResponse) intent
						.getSerializableExtra("user"));
			}
		} catch (final Exception e) {
		}
	}
}
