package com.brinovex.android.prefs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.brinovex.android.cabs.CityAirports;
import com.brinovex.android.model.Airport;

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

	// A city counts only when the fix lies within this many metres of its point in CityAirports.
	private static final float CITY_RADIUS = 50000f;
	// Booking times are epoch milliseconds taken when the booking was made.
	private static final long UPCOMING_WINDOW = 60 * 60 * 1000L;
	private static final long CANCEL_WINDOW = 30 * 60 * 1000L;

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Also true for text of spaces only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static float dpToPx(float dp, Context c) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c
				.getResources().getDisplayMetrics());
	}

	public static void copyToClipboard(String text, Context c) {
		ClipboardManager cm = (ClipboardManager) c
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("code", text));
	}

	public static String formatDate(long time, SimpleDateFormat format) {
		return format.format(new Date(time));
	}

	/** A booking made within the last hour still counts as upcoming. */
	public static boolean isUpcoming(long bookingTime) {
		return System.currentTimeMillis() - bookingTime < UPCOMING_WINDOW;
	}

	/** A booking may be cancelled for half an hour after it was made. */
	public static boolean isCancellable(long bookingTime) {
		return System.currentTimeMillis() - bookingTime < CANCEL_WINDOW;
	}

	/** Trip time in minutes: 45 gives "45 mins", 75 gives "1 hr 15 mins". */
	public static String formatEta(int minutes) {
		if (minutes < 60) {
			return minutes + " mins";
		}
		return (minutes / 60) + " hr " + (minutes % 60) + " mins";
	}

	/**
	 * The name from CityAirports.getCityNames whose point is nearest the fix, or null when none
	 * lies within CITY_RADIUS.
	 */
	public static String getCity(Location location) {
		String city = null;
		float nearest = CITY_RADIUS;
		float[] distance = new float[1];
		for (String name : CityAirports.getCityNames()) {
			Airport airport = CityAirports.getAirports(name).get(0);
			Location.distanceBetween(location.getLatitude(),
					location.getLongitude(), airport.getLatitude(),
					airport.getLongitude(), distance);
			if (distance[0] < nearest) {
				nearest = distance[0];
				city = name;
			}
		}
		return city;
	}

	/** The city of a geocoded address, null when the geocoder gave none. */
	public static String formatAddress(Address address) {
		return address.getLocality();
	}

	/** The app's own login stores "userid"; logout clears it. */
	public static boolean isLoggedIn(Context c) {
		return !TextUtils.isEmpty(PreferenceHelper.getString(c, "userid", ""));
	}

	public static boolean isOlaLoggedIn(Context c) {
		return !TextUtils.isEmpty(PreferenceHelper.getString(c,
				"ACCESS_TOKEN_VALUE_ola", ""));
	}

	/** Ten digits, without the country code. */
	public static boolean isValidPhone(String phone) {
		return phone.matches("[0-9]{10}");
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** Request values may not be null: null becomes "", other text is trimmed. */
	public static String sanitize(String s) {
		return s == null ? "" : s.trim();
	}

	/** Every field of a stored booking as a request parameter. */
	public static HashMap<String, String> buildBookingParams(JSONObject booking) {
		HashMap<String, String> params = new HashMap<String, String>();
		Iterator<String> keys = booking.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, booking.optString(key));
		}
		return params;
	}

	/** Upper-cases the first letter of each word: "ravi kumar" gives "Ravi Kumar". */
	public static String capitalize(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean start = true;
		for (char ch : s.toCharArray()) {
			sb.append(start ? Character.toUpperCase(ch) : ch);
			start = ch == ' ';
		}
		return sb.toString();
	}
}
