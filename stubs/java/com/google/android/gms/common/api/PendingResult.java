// Stand-in for Google Play services' PendingResult: the answer is worked out and delivered on the
// main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<R> {
    private final Callable<R> answer;

    public PendingResult(Callable<R> answer) {
        this.answer = answer;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                R result;
                try {
                    result = answer.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                callback.onResult(result);
            }
        });
    }
}
