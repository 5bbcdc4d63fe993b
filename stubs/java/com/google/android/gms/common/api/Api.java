// Stand-in for Google Play services' Api token: stands for an API a client is built with and, for APIs
// that need a connection of their own, the builder of that connection.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public final class Api<O> {
    final j<? extends Client, O> builder;

    public Api(j<? extends Client, O> builder) {
        this.builder = builder;
    }

    /** One API's connection, built by a j when the client connects. */
    public interface Client {
        /** Connects; returns null on success, else why it failed. */
        ConnectionResult connect();
    }
}
