// Stand-in for Google+ PlusClientImpl: connects to the device's Google
// account (AccountManager, type "com.google"); with none, connecting fails with SIGN_IN_REQUIRED.
package com.google.android.gms.plus.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class PlusClientImpl implements Api.Client {
    private final Context context;
    private final PlusSession session;
    private Account account;

    public PlusClientImpl(Context context, Looper looper, ClientSettings settings, PlusSession session,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.session = session;
    }

    @Override
    public ConnectionResult connect() {
        for (Account candidate : AccountManager.get(context).getAccountsByType("com.google")) {
            if (session.accountName == null || session.accountName.equals(candidate.name)) {
                account = candidate;
                return null;
            }
        }
        return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
    }

    public String getAccountName() {
        return account.name;
    }

    public AccountPerson getCurrentPerson() {
        return new AccountPerson(account.name);
    }
}
