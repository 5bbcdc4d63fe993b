// Stand-in for Google Play services' Status: a status code and, when the user can fix it, the
// activity that does.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** getStatusCode() */
    public int g() {
        return statusCode;
    }

    /** startResolutionForResult(activity, requestCode); does nothing without a resolution */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
