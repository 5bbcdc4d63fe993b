/*
 * Dialog button handler that starts SplashActivity and finishes the current location activity, so
 * going back does not return to it.
 */
package com.framework.location;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinovex.android.activity.SplashActivity;

class SplashRedirectListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    SplashRedirectListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
