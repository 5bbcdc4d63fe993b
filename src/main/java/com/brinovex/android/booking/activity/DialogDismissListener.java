/*
 * Click handler that only dismisses the given dialog; the activity reference is stored, but the
 * activity stays open.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final TSFbookingActivity activity;
    private final Dialog dialog;

    DialogDismissListener(TSFbookingActivity tsfBookingActivity, Dialog dialog) {
        this.activity = tsfBookingActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
