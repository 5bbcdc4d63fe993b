// Stand-in for the app's obfuscated Volley ImageLoader: is a com.android.volley.toolbox.ImageLoader
// (so NetworkImageView can use it) over the given queue and cache.
package com.a.a.a;

import android.graphics.Bitmap;

import com.a.a.s;
import com.android.volley.toolbox.ImageLoader;

public class m extends ImageLoader {
    public m(s queue, final r cache) {
        super(queue.volleyQueue(), new ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.a(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.a(url, bitmap);
            }
        });
    }
}
