// Stand-in for Google+ Plus (obfuscated plus.d): the API token and the People and Account APIs,
// answered by the connected plus.internal.g client from the device's Google account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.a.b.a_2;
import com.google.android.gms.plus.internal.g;

public final class d {
    /** Plus.API */
    public static final Api<f> a = new Api<f>(new e());

    /** Plus.PeopleApi: getCurrentPerson(client) */
    public static final c b = new c() {
        @Override
        public a_2 a(GoogleApiClient client) {
            g plusClient = client.getClient(a);
            return plusClient.getCurrentPerson();
        }
    };

    /** Plus.AccountApi: getAccountName(client) */
    public static final com.google.android.gms.plus.b c = new com.google.android.gms.plus.b() {
        @Override
        public String a(GoogleApiClient client) {
            g plusClient = client.getClient(a);
            return plusClient.getAccountName();
        }
    };

    private d() {
    }
}
