/*
 * Memory cache for Volley's ImageLoader, keyed by the loader's cache key. It holds at most ten
 * bitmaps and evicts the least recently used one.
 */
package com.framework.request;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class ImageCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		this.cache.put(url, bitmap);
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		return this.cache.get(url);
	}
}
