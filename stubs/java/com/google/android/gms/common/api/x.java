// Stand-in for Google Play services' ResultCallback.
package com.google.android.gms.common.api;

public interface x<R> {
    /** onResult(result) */
    void a(R result);
}
