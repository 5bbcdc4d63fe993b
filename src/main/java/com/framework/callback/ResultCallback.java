/*
 * Contract through which a finished RequestResult is handed to whoever is waiting for it.
 */
package com.framework.callback;

import com.framework.network.RequestResult;

public interface ResultCallback {

    void onResult(RequestResult result);
}
