/*
 * Runnable that carries one RequestResult to its activity's handleResult; onResult posts it with
 * runOnUiThread so the result is handled on the UI thread.
 */
package com.framework.location;

import com.framework.network.RequestResult;

class ResultPoster implements Runnable {
    final LocationActivity owner;
    private final RequestResult result;

    ResultPoster(LocationActivity locationActivity, RequestResult requestResult) {
        owner = locationActivity;
        result = requestResult;
    }

    @Override
    public void run() {
        this.owner.handleResult(this.result);
    }
}
