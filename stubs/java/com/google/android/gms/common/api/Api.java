// Stand-in for Google Play services' Api token: stands for an API a client is built with and, for APIs
// that need a connection of their own, the builder of that connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;

public final class Api<O> {
    final AbstractClientBuilder<? extends Client, O> builder;

    public Api(AbstractClientBuilder<? extends Client, O> builder) {
        this.builder = builder;
    }

    /** One API's connection, built by an AbstractClientBuilder when the client connects. */
    public interface Client {
        /** Connects; returns null on success, else why it failed. */
        ConnectionResult connect();
    }

    /** Builds an API's connection. */
    public abstract static class AbstractClientBuilder<C extends Client, O> {
        public abstract int getPriority();

        public abstract C buildClient(Context context, Looper looper, ClientSettings settings, O options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener);
    }
}
