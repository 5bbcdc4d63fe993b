// Stand-in for Google Play services' Api client builder (obfuscated common.api.j).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public interface j<C extends Api.Client, O> {
    /** priority */
    int a();

    /** buildClient(context, looper, settings, options, callbacks, failedListener) */
    C a(Context context, Looper looper, com.google.android.gms.common.internal.m settings, O options, o callbacks, p failedListener);
}
