// Stand-in for Google Play services' Freezable (obfuscated common.data.c); nothing of it is called.
package com.google.android.gms.common.data;

public interface c<T> {
}
