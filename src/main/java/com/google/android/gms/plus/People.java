/*
 * Only an interface, holding no state: a caller keeps a People and passes its GoogleApiClient on
 * every lookup.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Single lookup that takes a GoogleApiClient and returns a Person.
 */
public interface People {
   Person getCurrentPerson(GoogleApiClient client);
}
