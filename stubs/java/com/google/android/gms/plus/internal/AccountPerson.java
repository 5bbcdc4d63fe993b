// Stand-in for a Google+ Person, made from the device's Google account: display name is the part of
// the email before '@', id a stable 21-digit number derived from the email, and no picture.
package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.a.b.a_2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountPerson implements a_2 {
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

    /** getDisplayName() */
    @Override
    public String f() {
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    /** getId() */
    @Override
    public String g() {
        return id;
    }

    /** getImage() */
    @Override
    public com.google.android.gms.plus.a.b.f h() {
        return new com.google.android.gms.plus.a.b.f() {
            /** getUrl() */
            @Override
            public String f() {
                // The device's account carries no picture.
                return "";
            }
        };
    }
}
