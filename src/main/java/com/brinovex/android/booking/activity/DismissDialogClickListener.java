/*
 * Dialog button listener that only dismisses the dialog it was built with; the booking activity
 * stays open and unchanged.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final OlABookingActivity activity;

    private final Dialog dialog;

    DismissDialogClickListener(OlABookingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
