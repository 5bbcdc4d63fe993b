/*
 * Abstract base for controllers that hold an Android Context and an optional ResultCallback, and
 * pass finished RequestResults to that callback through deliverResult. Loading the class sets the
 * shared HTTP client timeout to 60000 before any controller exists.
 */
package com.framework.controller;

import android.content.Context;

import com.framework.callback.ResultCallback;
import com.framework.network.HttpClientHolder;
import com.framework.network.RequestResult;

public abstract class BaseController implements ControllerHost {

    private static String TAG = "BaseController";

    protected Context context;
    protected ResultCallback callback;

    static {
        // Runs once when the class loads, so every controller shares the timeout set on the object
        // returned by HttpClientHolder.getInstance().
        HttpClientHolder.getInstance().setTimeout(60000);
    }

    public BaseController(Context context, ResultCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {

        return this.context;
    }

    /**
     * With a null callback the result is dropped. The method is final so subclasses cannot bypass
     * the null check.
     */
    public final void deliverResult(RequestResult result) {

        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }


    /**
     * Subclasses that support commands override this; the base version throws
     * UnsupportedOperationException for every command.
     */
    public Object dispatch(int command, Object payload) {
        throw new UnsupportedOperationException();
    }
}
