package com.framework.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location source settings when the dialog button is tapped
 * and clears the activity's dialog flag.
 */
class LocationSettingsListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;


    LocationSettingsListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Started for a result with request code 200, so the result comes back to this activity
        // under that code.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 200);
        // Reset so the dialog can be shown again later.
        activity.gpsDialogShown = false;
    }
}
