/*
 * Static helpers over the app's default SharedPreferences for strings, ints and a stored set of
 * booking JSON strings under one shared key. addBooking and cancelBooking read that set, change a
 * copy and write it back with commit. getBookingList parses each stored string into a Booking.
 * Writes go through commit, which saves synchronously on the calling thread.
 */
package com.brinovex.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.brinovex.android.model.Booking;

public class PreferenceHelper {

	/**
	 * Each call returns a new Editor. Its changes take effect only when commit or apply is called
	 * on it.
	 */
	private static Editor getEditor(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.edit();
	}

	public static void saveString(Context context, String key, String value) {
		Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(key, defaultValue);
	}
	
	public static int getInt(Context context, String key, int defaultValue){
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getInt(key, defaultValue);
	}

	public static void saveInt(Context context, String key, int value) {
		Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Because the bookings form a set, adding the identical string twice stores it once. Texts
	 * that differ only in key order or spacing are kept as separate entries.
	 */
	public static void addBooking(Context context, String jsonBooking) {
		Editor editor = getEditor(context);

		// Copied because the set returned by getStringSet must not be modified in place.
		Set<String> bookingSet = new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(
				context).getStringSet("olabooking", new HashSet<String>()));
		bookingSet.add(jsonBooking);
		editor.putStringSet("olabooking", bookingSet);
		editor.commit();
	}

	/**
	 * Matches by substring of the stored JSON text, not by a parsed field. A bookingId of "12"
	 * also matches any entry whose text contains "125" anywhere.
	 */
	public static void cancelBooking(Context context, String bookingId) {
		Editor editor = getEditor(context);

		Set<String> bookingSet = new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(
				context).getStringSet("olabooking", new HashSet<String>()));

		if (bookingSet != null && bookingSet.size() > 0) {
			Object[] objArray = bookingSet.toArray();
			for (int index = 0; index < objArray.length; index++) {
				if (((String) objArray[index]).contains(bookingId)) {
					JSONObject booking = toJsonObject(((String) objArray[index]));
					try {
						// The strings in the set are immutable, so the matched entry is removed
						// and replaced by the re-serialized object with its new status.
						booking.put("booking_status", "Cancel");
					} catch (Exception e) {
						e.printStackTrace();
					}
					bookingSet.remove((String) objArray[index]);
					bookingSet.add(booking.toString());
					// Only the first match in the set's iteration order is changed, and that order
					// is not defined.
					break;
				}
			}
		}
		// The set is written back even when nothing matched.
		editor.putStringSet("olabooking", bookingSet);
		editor.commit();
	}

	/**
	 * Prints the error and returns null for invalid text, so callers must handle null.
	 */
	public static JSONObject toJsonObject(String jsonBooking) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonBooking);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returns the set held by the preferences themselves, or a new empty set, so callers must not
	 * modify it.
	 */
	public static Set<String> getBookingSet(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getStringSet("olabooking", new HashSet<String>());
	}

	/**
	 * Needs fifteen keys per entry, without coupon_code. Invalid text gives a null object whose
	 * first getLong throws inside the try, so that entry is skipped. The list follows the set's
	 * iteration order, not booking time.
	 */
	public static ArrayList<Booking> getBookingList(Context context) {
		ArrayList<Booking> bookingList = new ArrayList<Booking>();

		Set<String> bookingSet = PreferenceManager.getDefaultSharedPreferences(
				context).getStringSet("olabooking", new HashSet<String>());

		if (bookingSet != null && bookingSet.size() > 0) {
			Object[] objArray = bookingSet.toArray();
			for (int index = 0; index < objArray.length; index++) {
				JSONObject json = toJsonObject(((String) objArray[index]));
				Booking booking = new Booking();
				try {
					booking.setBookingTime(json.getLong("booking_time"));
					booking.setSource(json.getString("source"));
					booking.setBaseFare(json.getString("base_fare"));
					booking.setBookingStatus(json.getString("booking_status"));
					booking.setBookingCabType(json
							.getString("booking_cab_type"));
					booking.setOperatorCab(json.getString("operator_cab"));
					booking.setDriverName(json.getString("driver_name"));
					booking.setDriverNumber(json.getString("driver_number"));
					booking.setBaseKm(json.getString("base_km"));
					booking.setTripId(json.getString("trip_id"));
					booking.setCar(json.getString("car"));
					booking.setCarNumber(json.getString("car_number"));
					booking.setSurgeFactor(json.getString("surge_factor"));
					booking.setChargePerMin(json.getString("charge_per_min"));
					booking.setChargePerKm(json.getString("charge_per_km"));
					bookingList.add(booking);
				} catch (Exception e) {
					// It mean data is not proper
				}
			}
			return bookingList;
		}
		return bookingList;
	}

}
