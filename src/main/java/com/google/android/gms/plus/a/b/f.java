package com.google.android.gms.plus.a.b;

/**
 * Exposes one string accessor, f(), on top of Freezable.
 */
public interface f extends com.google.android.gms.common.data.Freezable<f> {
   String f();
}
