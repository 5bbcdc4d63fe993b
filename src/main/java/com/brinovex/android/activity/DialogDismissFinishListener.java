/*
 * Click handler that dismisses the given dialog and then finishes the ProfileEditActivity it was
 * built with, so one tap closes both.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissFinishListener implements View.OnClickListener {
    final ProfileEditActivity activity;
    private final Dialog dialog;

    DialogDismissFinishListener(ProfileEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
