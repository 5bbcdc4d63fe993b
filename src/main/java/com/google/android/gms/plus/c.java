package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.a.b.a_2;

/**
 * Single lookup that takes a GoogleApiClient and returns an a_2.
 */
public interface c {
   a_2 a(GoogleApiClient client);
}
