/*
 * Dialog button handler that starts the activity's alert search, whatever button index or dialog
 * it receives.
 */
package com.brinovex.android.activity;

import android.content.DialogInterface;

class DialogAcceptListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogAcceptListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity. startAlertSearch();
    }
}
