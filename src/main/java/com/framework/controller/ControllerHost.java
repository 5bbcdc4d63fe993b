/*
 * Contract for an object that supplies a Context and takes RequestResults to process.
 */
package com.framework.controller;

import android.content.Context;

import com.framework.network.RequestResult;

public interface ControllerHost {

    public Context getContext();

    public void handleResult(RequestResult result);
}
