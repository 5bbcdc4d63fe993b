// Stand-in for GCM registration (obfuscated com.google.android.gms.e.a_2): the registration id is
// a stable value derived from the package name and the sender ids.
package com.google.android.gms.e;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {
    private final String packageName;

    private a_2(String packageName) {
        this.packageName = packageName;
    }

    /** getInstance(context) */
    public static a_2 a(Context context) {
        return new a_2(context.getPackageName());
    }

    /** register(senderIds) */
    public String a(String... senderIds) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((packageName + ":" + String.join(",", senderIds))
                    .getBytes(StandardCharsets.UTF_8));
            return "APA91b" + Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
