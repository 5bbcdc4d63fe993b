/*
 * Dialog button handler that asks the activity to show its date and time picker, ignoring which
 * button fired.
 */
package com.brinovex.android.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity. showDateTimePicker();
    }
}
