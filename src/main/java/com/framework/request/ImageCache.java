package com.framework.request;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.a.a.a.r;

class ImageCache implements r {

	/**
	 * The default sizeOf counts entries, not bytes, so at most 10 bitmaps are held.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

	@Override
	public void a(String url, Bitmap bitmap) {
		this.cache.put(url, bitmap);
	}
	
	@Override
	public Bitmap a(String url) {
		return this.cache.get(url);
	}
}
