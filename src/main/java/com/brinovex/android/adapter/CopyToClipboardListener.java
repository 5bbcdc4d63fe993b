/*
 * Click handler for a dialog button that dismisses the dialog and shows a toast naming the offer's
 * coupon code. It then copies that code to the clipboard and passes the offer to the adapter's
 * goToApp.
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class CopyToClipboardListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Cab cab;
    final CabAdapter adapter;

	CopyToClipboardListener(CabAdapter adapter, Dialog dialog, Cab cab) {
        this.adapter = adapter;
		this.dialog = dialog;
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Toast.makeText(adapter.activity,
				cab.getCouponCode() + " Copied to clipboard", Toast.LENGTH_LONG)
				.show();
        NetworkUtils.copyToClipboard(cab.getCouponCode(), adapter.activity);
		adapter.goToApp(cab);
		// The coupon code plus "_Copied" is used for all three event strings, so each distinct
		// code is counted separately.
		adapter.activity.trackEvent(R.id.bookon_ola, cab.getCouponCode()
				+ "_Copied", cab.getCouponCode() + "_Copied", cab
				.getCouponCode() + "_Copied");
	}
}
