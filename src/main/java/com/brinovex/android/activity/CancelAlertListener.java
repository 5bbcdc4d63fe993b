/*
 * Click handler that cancels the alert dialog it was built with; the stored activity reference is
 * never read by the click itself.
 */
package com.brinovex.android.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelAlertListener implements View.OnClickListener {
    final MainActivity activity;
    private final AlertDialog dialog;

    CancelAlertListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Cancelling also runs any cancel listener set on the dialog.
        dialog.cancel();
    }

}
