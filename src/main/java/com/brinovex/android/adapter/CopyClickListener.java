/*
 * Coupon copy action in the offer dialog: it closes the dialog, shows a toast naming the code,
 * copies the code, opens the operator's app through adapter.redirectToApp and logs an event whose
 * three labels are all the code plus "_Copied".
 */
package com.brinovex.android.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;

class CopyClickListener implements View.OnClickListener {
   final NearbyCabAdapter adapter;
   private final Dialog dialog;
   private final Cab offer;

   CopyClickListener(NearbyCabAdapter adapter, Dialog dialog, Cab offer) {
      this.adapter = adapter;
      this.dialog = dialog;
      this.offer = offer;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
      Toast toast = Toast.makeText(this.adapter.activity, this.offer.getCouponCode() + " Copied to clipboard", Toast.LENGTH_LONG);
      toast.show();
      // Copying before the redirect means the code is already on the clipboard when the other app
      // opens.
      NetworkUtils.copyToClipboard(this.offer.getCouponCode(), this.adapter.activity);
      this.adapter.redirectToApp(this.offer);
      this.adapter.activity.trackEvent(R.id.cheapest, this.offer.getCouponCode() + "_Copied", this.offer.getCouponCode() + "_Copied", this.offer.getCouponCode() + "_Copied");
   }
}
