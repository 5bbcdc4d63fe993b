// Stand-in for Google Play services' ConnectionResult: why a client failed to connect. The
// stand-in offers no resolutions.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    /**
     * The stub drops errorCode, which the real class keeps for getErrorCode().
     */
    public ConnectionResult(int errorCode) {
    }
}
