// Stand-in for Google+ PlusOptions (obfuscated plus.f).
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public class f {
    /** visible activities */
    public final Set<String> b = new HashSet<String>();

    public f() {
    }
}
