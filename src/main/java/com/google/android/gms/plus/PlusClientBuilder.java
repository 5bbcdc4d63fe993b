/*
 * Builds the Plus API client for the Google API client framework. buildClient takes the account
 * name and scopes from ClientSettings and the visible activities from PlusOptions, and packs them
 * into a PlusSession. It then wraps that session, together with the context, looper and connection
 * callbacks, in a PlusClientImpl. getPriority reports a fixed value to the framework, and no state
 * is kept between calls.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusClientImpl;
import com.google.android.gms.plus.internal.PlusSession;

final class PlusClientBuilder extends Api.AbstractClientBuilder<PlusClientImpl, Plus.PlusOptions> {
   @Override
   public int getPriority() {
      return 2;
   }

   /**
    * The framework calls this with possibly null options; every other argument is passed through
    * unchanged, except settings, which also supplies the session's account and scopes.
    */
   @Override
   public PlusClientImpl buildClient(Context context, Looper looper, ClientSettings settings, Plus.PlusOptions options,
         GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
      // Null options fall back to a fresh PlusOptions, so options itself is never null below.
      Plus.PlusOptions resolvedOptions = options == null?new Plus.PlusOptions():options;
      // Both package-name slots take this app's package name, and the second string array is
      // always empty.
      return new PlusClientImpl(context, looper, settings, new PlusSession(settings.getAccountName(), settings.getScopesArray(), resolvedOptions.visibleActivities.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), callbacks, listener);
   }
}
