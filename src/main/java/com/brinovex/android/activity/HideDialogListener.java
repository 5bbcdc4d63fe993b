/*
 * Click handler that dismisses the dialog it holds; the activity field is stored but not read
 * here.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;

class HideDialogListener implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    HideDialogListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
