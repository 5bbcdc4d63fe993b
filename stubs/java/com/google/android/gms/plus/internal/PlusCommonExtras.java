// Stand-in for Google+ PlusCommonExtras; carries nothing here.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
