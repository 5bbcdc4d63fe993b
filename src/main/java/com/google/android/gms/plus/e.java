package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.internal.m;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.g;
import com.google.android.gms.plus.internal.zzh;

final class e implements j<g, f> {
   @Override
   public int a() {
      return 2;
   }

   @Override
   public g a(Context context, Looper looper, m settings, f options, o callbacks, p listener) {
      // Null options fall back to a fresh f, so options itself is never null below.
      f resolvedOptions = options == null?new f():options;
      // Both package-name slots take this app's package name, and the second string array is
      // always empty.
      return new g(context, looper, settings, new zzh(settings.c(), settings.f(), resolvedOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), callbacks, listener);
   }
}
