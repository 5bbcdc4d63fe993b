// Stand-in for Google+ PlusSession: what the plus client is built
// with; only the account name is used here.
package com.google.android.gms.plus.internal;

public class PlusSession {
    final String accountName;

    public PlusSession(String accountName, String[] requestedScopes, String[] visibleActions,
            String[] requiredFeatures, String packageNameForAuth, String callingPackageName,
            String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
    }
}
