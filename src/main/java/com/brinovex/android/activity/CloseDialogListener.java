/*
 * Button click handler that closes the dialog it was constructed with; the activity reference is
 * kept but unused here.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    CloseDialogListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismiss closes the dialog without firing its cancel listener.
        dialog. dismiss();
    }
}
