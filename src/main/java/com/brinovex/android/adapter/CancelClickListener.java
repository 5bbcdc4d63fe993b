/*
 * A dialog-button handler that cancels the dialog the click came from, which also closes it.
 */
package com.brinovex.android.adapter;

import android.content.DialogInterface;

class CancelClickListener implements
		DialogInterface.OnClickListener {
	final OfferAdapter adapter;

	CancelClickListener(OfferAdapter this$0) {
		this.adapter = this$0;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
