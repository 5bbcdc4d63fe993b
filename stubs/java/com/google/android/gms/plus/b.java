// Stand-in for Google+ Plus.AccountApi (obfuscated; the name plus.b is the stand-in's choice).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface b {
    /** getAccountName(client): the signed-in account's email */
    String a(GoogleApiClient client);
}
