// Stand-in for Google Play services' GoogleApiClient: connecting builds and connects the
// connections its APIs need, then calls back on the main looper: o.a(Bundle) when connected,
// p.a(ConnectionResult) when one failed.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class m {
    private final Context context;
    private final List<Api<?>> apis;
    private final List<o> callbacks;
    private final List<p> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<Api<?>, Api.Client>();
    private boolean connecting;
    private boolean connected;

    m(Context context, List<Api<?>> apis, List<o> callbacks, List<p> failedListeners) {
        this.context = context;
        this.apis = new ArrayList<Api<?>>(apis);
        this.callbacks = new ArrayList<o>(callbacks);
        this.failedListeners = new ArrayList<p>(failedListeners);
    }

    public Context getContext() {
        return context;
    }

    /** connect() */
    public void c() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishConnect();
            }
        });
    }

    private void finishConnect() {
        if (!connecting) {
            return; // disconnected meanwhile
        }
        for (Api<?> api : apis) {
            if (api.builder != null) {
                Api.Client client = build(api);
                ConnectionResult failure = client.connect();
                if (failure != null) {
                    connecting = false;
                    clients.clear();
                    for (p listener : failedListeners) {
                        listener.a(failure);
                    }
                    return;
                }
                clients.put(api, client);
            }
        }
        connecting = false;
        connected = true;
        for (o callback : callbacks) {
            callback.a((Bundle) null);
        }
    }

    private <O> Api.Client build(Api<O> api) {
        // The stand-in connections report through connect()'s return, not through callbacks.
        return api.builder.a(context, Looper.getMainLooper(),
                new com.google.android.gms.common.internal.m(null, new String[0]), null, null, null);
    }

    /** disconnect() */
    public void d() {
        connecting = false;
        connected = false;
        clients.clear();
    }

    /** isConnected() */
    public boolean e() {
        return connected;
    }

    /** isConnecting() */
    public boolean f() {
        return connecting;
    }

    /** The connection built for api; the client must be connected. */
    @SuppressWarnings("unchecked")
    public <C extends Api.Client> C getClient(Api<?> api) {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (C) clients.get(api);
    }
}
