package com.brinovex.android.activity;

import android.content.IntentSender;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;

class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
	final SplashActivity activity;

	LocationSettingsResultCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// Code 0 builds the API client and connects. Code 6 calls status.startResolutionForResult
		// with 1000. Other codes are ignored.
		switch (status.getStatusCode()) {
		case 0:
			activity.buildApiClient();
			activity.connectOrRequestLocation();
			break;
		case 6:
			try {
				// Ask the user to change the location settings, only once
				if (!activity.locationRequested) {
					status.startResolutionForResult(activity,
							1000);
					// Set only after status.startResolutionForResult returns. If it throws, the flag stays
					// false and a later result can try again.
					activity.locationRequested = true;
				}
			} catch (IntentSender.SendIntentException e) {
			}
			break;
		}
	}
}
