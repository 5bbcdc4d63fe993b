package com.framework.location;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
    final LocationActivity owner;

    KeyDismissListener(LocationActivity locationActivity) {
        this.owner = locationActivity;
    }

    // Consumes the camera and search keys while the progress dialog is showing.
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        // Any other key returns false and gets default handling; back still cannot close the
        // non-cancelable dialog.
        return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
