package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.g;
import com.google.android.gms.plus.internal.zzh;

final class e extends Api.AbstractClientBuilder<g, f> {
   @Override
   public int getPriority() {
      return 2;
   }

   @Override
   public g buildClient(Context context, Looper looper, ClientSettings settings, f options,
         GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
      // Null options fall back to a fresh f, so options itself is never null below.
      f resolvedOptions = options == null?new f():options;
      // Both package-name slots take this app's package name, and the second string array is
      // always empty.
      return new g(context, looper, settings, new zzh(settings.getAccountName(), settings.getScopesArray(), resolvedOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), callbacks, listener);
   }
}
