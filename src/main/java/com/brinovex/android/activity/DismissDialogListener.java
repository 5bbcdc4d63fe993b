/*
 * View click handler that dismisses the dialog given at construction; it does nothing with the
 * activity reference.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    final MainActivity activity;

    DismissDialogListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
