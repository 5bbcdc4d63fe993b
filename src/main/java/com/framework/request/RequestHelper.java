/*
 * Keeps one queue for data requests and a second queue feeding an ImageLoader. initialize must run
 * before getImageLoader or addToQueue, each of which otherwise throws IllegalStateException.
 * Calling initialize again replaces all of them.
 */
package com.framework.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestHelper {

	private static String packageName;
	private static RequestQueue queue;
	private static RequestQueue imageQueue;
	private static ImageLoader imageLoader;

	public static void initialize(Context context) {
		packageName = context.getPackageName();
		queue = Volley.newRequestQueue(context);
		imageQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(imageQueue, new ImageCache());
	}

	public static ImageLoader getImageLoader() {
		if(imageLoader == null){
			throw new IllegalStateException("Not initialized");
		}
		return imageLoader;
	}

	public static <T> void addToQueue(Request<T> request) {
		if (queue == null) {
			throw new IllegalStateException("Not initialized");
		}
		// Untagged requests are tagged with the package name
		if (request.getTag() == null) {
			request.setTag(packageName);
		}
		// Each queued request gets a 75-second initial timeout, one retry and a backoff multiplier
		// of 1, replacing any policy set earlier.
		request.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1));
		queue.add(request);
	}
}
