package com.google.android.gms.plus.a.b;

/**
 * Exposes two string accessors, and h() returns the nested f type.
 */
public interface a_2 extends com.google.android.gms.common.data.Freezable<a_2> {
   String f();

   String g();

   f h();
}
