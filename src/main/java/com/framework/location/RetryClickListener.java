/*
 * Dialog button handler that passes the tap to the activity's onLocationFailed, whichever dialog
 * or button fired it.
 */
package com.framework.location;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    RetryClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onLocationFailed();
    }
}
