/*
 * Click listener that finishes the hosting web view activity, closing it on any click of the view
 * it is attached to.
 */
package com.brinovex.android.booking.activity;

import android.view.View;

class CloseWebViewClickListener implements View.OnClickListener {

    final OlaWebViewActivity activity;

    CloseWebViewClickListener(OlaWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
