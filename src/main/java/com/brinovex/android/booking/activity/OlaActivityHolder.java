/*
 * Holds the web view activity passed at construction; the context argument is not kept.
 */
package com.brinovex.android.booking.activity;

import android.content.Context;

public class OlaActivityHolder {

    final OlaWebViewActivity activity;

    OlaActivityHolder(OlaWebViewActivity olaWebViewActivity, Context context) {
        this.activity = olaWebViewActivity;
    }
}
