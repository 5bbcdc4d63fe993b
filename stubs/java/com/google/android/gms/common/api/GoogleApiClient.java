// Stand-in for Google Play services' GoogleApiClient: connecting builds and connects the
// connections its APIs need, then calls back on the main looper: onConnected(Bundle) when
// connected, onConnectionFailed(ConnectionResult) when one failed.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final List<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<Api<?>, Api.Client>();
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<Api<?>> apis, List<ConnectionCallbacks> callbacks,
            List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = new ArrayList<Api<?>>(apis);
        this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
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
                // Connections are made one after another on the main thread, and the first failure
                // drops those already made and stops. This stub never calls onConnectionSuspended,
                // which the real client calls when a connection is lost.
                ConnectionResult failure = client.connect();
                if (failure != null) {
                    connecting = false;
                    clients.clear();
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(failure);
                    }
                    return;
                }
                clients.put(api, client);
            }
        }
        connecting = false;
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    private <O> Api.Client build(Api<O> api) {
        // The stand-in connections report through connect()'s return, not through callbacks.
        return api.builder.buildClient(context, Looper.getMainLooper(),
                new ClientSettings(null, new String[0]), null, null, null);
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        clients.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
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

    public static class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<Api<?>>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<?> api) {
            this.apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            // This builds even with no API added, where the real Builder throws
            // IllegalArgumentException; such a client connects at once.
            return new GoogleApiClient(context, apis, callbacks, failedListeners);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
