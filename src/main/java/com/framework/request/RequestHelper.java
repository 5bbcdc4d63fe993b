package com.framework.request;

import android.content.Context;

import com.a.a.a.aa;
import com.a.a.a.m;
import com.a.a.f;
import com.a.a.p;
import com.a.a.s;

public class RequestHelper {

	private static String packageName;
	private static s queue;
	private static s imageQueue;
	private static m imageLoader;

	/**
	 * Must run before addToQueue or getImageLoader, which throw IllegalStateException otherwise.
	 * Images get their own queue, apart from other requests.
	 */
	public static void initialize(Context context) {
		packageName = context.getPackageName();
		queue = aa.a(context);
		imageQueue = aa.a(context);
		imageLoader = new m(imageQueue, new ImageCache());
	}

	public static m getImageLoader() {
		if(imageLoader == null){
			throw new IllegalStateException("Not initialized");
		}
		return imageLoader;
	}

	public static <T> void addToQueue(p<T> request) {
		if (queue == null) {
			throw new IllegalStateException("Not initialized");
		}
		// Untagged requests are tagged with the package name
		if (request.b() == null) {
			request.a((Object) packageName);
		}
		// Applied to every request, tagged or not, just before it is queued.
		request.a(new f(75000, 1, 1));
		queue.a(request);
	}
}
