// Stand-in for Google+ PlusSession (obfuscated plus.internal.zzh): what the plus client is built
// with; only the account name is used here.
package com.google.android.gms.plus.internal;

public class zzh {
    final String accountName;

    public zzh(String accountName, String[] requestedScopes, String[] visibleActions,
            String[] requiredFeatures, String packageNameForAuth, String callingPackageName,
            String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
    }
}
