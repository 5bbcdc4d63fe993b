package com.brinovex.android.activity;

import android.content.IntentSender;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
	final SplashActivity activity;

	LocationSettingsResultCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// SUCCESS builds the API client and connects. RESOLUTION_REQUIRED asks the user to change
		// the settings. Other codes are ignored.
		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.SUCCESS:
			activity.buildApiClient();
			activity.connectOrRequestLocation();
			break;
		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
			try {
				// Ask the user to change the location settings, only once
				if (!activity.locationRequested) {
					status.startResolutionForResult(activity,
							SplashActivity.REQUEST_LOCATION_SETTINGS);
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
