// Stand-in for Google Play services' Freezable; nothing of it is called.
package com.google.android.gms.common.data;

public interface Freezable<T> {
}
