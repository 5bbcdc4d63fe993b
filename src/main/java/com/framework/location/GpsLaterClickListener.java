/*
 * Handles the Not Now button of the GPS dialog. If GPS was not requested, it reports a location
 * failure to the activity. It then clears gpsDialogShown so the dialog can be shown again.
 */
package com.framework.location;

import android.content.DialogInterface;

class GpsLaterClickListener implements DialogInterface.OnClickListener {
    final LocationActivity owner;

    GpsLaterClickListener(LocationActivity locationActivity) {
        this.owner = locationActivity;
    }

    @Override
    public void onClick(DialogInterface builder, int which) {

        if (!owner.gpsRequested)
            owner.onLocationFailed();

        owner.gpsDialogShown = false;
    }
}
