/*
 * Dialog button listener that dismisses the dialog and then finishes the booking activity, so the
 * user leaves the screen along with the dialog.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {

    final OlABookingActivity activity;

    private final Dialog dialog;

    DismissAndFinishClickListener(OlABookingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }

}
