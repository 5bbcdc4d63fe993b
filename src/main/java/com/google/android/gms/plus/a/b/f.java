package com.google.android.gms.plus.a.b;

/**
 * Exposes one string accessor, f(), on top of c.
 */
public interface f extends com.google.android.gms.common.data.c<f> {
   String f();
}
