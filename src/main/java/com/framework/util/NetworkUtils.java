package com.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * True only when an active network reports connected. A missing ConnectivityManager or no
	 * active network gives false.
	 */
	public static boolean isOnline(Context c) {
		NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo(c);
		return (netInfo != null && netInfo.isConnected());
	}

	public static NetworkInfo getActiveNetworkInfo(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
