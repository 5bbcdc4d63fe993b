// Stand-in for Google Play services' ClientSettings: the account and scopes a client is built with.
package com.google.android.gms.common.internal;

public class ClientSettings {
    private final String accountName;
    private final String[] scopes;

    public ClientSettings(String accountName, String[] scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    /** null for the device's default account */
    public String getAccountName() {
        return accountName;
    }

    /** the requested scopes */
    public String[] getScopesArray() {
        return scopes;
    }
}
