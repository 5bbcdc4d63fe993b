// Stand-in for Google+ Account, the type of Plus.AccountApi.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    /** The signed-in account's email. */
    String getAccountName(GoogleApiClient client);
}
