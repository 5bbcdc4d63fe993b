// Stand-in for the app's obfuscated Volley ImageLoader.ImageCache.
package com.a.a.a;

import android.graphics.Bitmap;

public interface r {
    /** getBitmap(url) */
    Bitmap a(String url);

    /** putBitmap(url, bitmap) */
    void a(String url, Bitmap bitmap);
}
