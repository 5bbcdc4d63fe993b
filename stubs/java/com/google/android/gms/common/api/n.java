// Stand-in for Google Play services' GoogleApiClient.Builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final Context context;
    private final List<Api<?>> apis = new ArrayList<Api<?>>();
    private final List<o> callbacks = new ArrayList<o>();
    private final List<p> failedListeners = new ArrayList<p>();

    public n(Context context) {
        this.context = context;
    }

    /** addConnectionCallbacks(callbacks) */
    public n a(o callbacks) {
        this.callbacks.add(callbacks);
        return this;
    }

    /** addOnConnectionFailedListener(listener) */
    public n a(p listener) {
        this.failedListeners.add(listener);
        return this;
    }

    /** addApi(api) */
    public n a(Api<?> api) {
        this.apis.add(api);
        return this;
    }

    /** build() */
    public m b() {
        return new m(context, apis, callbacks, failedListeners);
    }
}
