// Stand-in for a Google+ Person, made from the device's Google account: display name is the part of
// the email before '@', id a stable 21-digit number derived from the email, and no picture.
package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.model.people.Person;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountPerson implements Person {
    private final String email;
    private final String id;

    AccountPerson(String email) {
        this.email = email;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(email.getBytes(StandardCharsets.UTF_8));
            BigInteger number = new BigInteger(1, hash).mod(BigInteger.TEN.pow(20));
            this.id = "1" + String.format("%020d", number);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getDisplayName() {
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Person.Image getImage() {
        return new Person.Image() {
            @Override
            public String getUrl() {
                // The device's account carries no picture.
                return "";
            }
        };
    }
}
