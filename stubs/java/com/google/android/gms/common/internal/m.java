// Stand-in for Google Play services' ClientSettings (obfuscated common.internal.m): the account
// and scopes a client is built with.
package com.google.android.gms.common.internal;

public class m {
    private final String accountName;
    private final String[] scopes;

    public m(String accountName, String[] scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    /** getAccountName(); null for the device's default account */
    public String c() {
        return accountName;
    }

    /** the requested scopes */
    public String[] f() {
        return scopes;
    }
}
