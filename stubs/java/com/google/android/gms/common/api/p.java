// Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface p {
    /** onConnectionFailed(result) */
    void a(ConnectionResult result);
}
