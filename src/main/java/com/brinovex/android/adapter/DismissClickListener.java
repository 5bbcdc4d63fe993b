/*
 * Closes the given dialog on click. CabAdapter uses it for the CANCEL button of the app-not-found
 * dialog.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements
		View.OnClickListener {
	private final Dialog dialog;
	final CabAdapter adapter;

	DismissClickListener(CabAdapter this$0, Dialog dialog2) {
		this.adapter = this$0;
		this.dialog = dialog2;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
}
