// Stand-in for Google+ Plus: the API token and the People and Account APIs, answered by the
// connected PlusClientImpl from the device's Google account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.internal.PlusClientImpl;
import com.google.android.gms.plus.model.people.Person;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>(new PlusClientBuilder());

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            PlusClientImpl plusClient = client.getClient(API);
            // A new person is built from the connected account's email on each call; the library's
            // getCurrentPerson can return null when no profile is available.
            return plusClient.getCurrentPerson();
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            PlusClientImpl plusClient = client.getClient(API);
            return plusClient.getAccountName();
        }
    };

    private Plus() {
    }

    public static final class PlusOptions {
        public final Set<String> visibleActivities = new HashSet<String>();

        public PlusOptions() {
        }
    }
}
