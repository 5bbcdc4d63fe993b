/*
 * Click handler that closes its dialog and does nothing else, used for a dialog's cancel-style
 * button.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;
    final CabAdapter adapter;

	DialogDismissListener(CabAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
