/*
 * Sends save, cancel and history booking requests and shapes the history reply for display.
 * dispatch queues a POST for each code, and handleResult matches the same codes. For history,
 * server bookings are merged with bookings stored locally via PreferenceHelper and sorted newest
 * first. They are then flattened into one list in which date-header strings come before the
 * Booking objects of each day. The top header becomes "Today" when it matches the current date.
 */
package com.brinovex.android.request;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.request.PostRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.framework.network.RequestResult;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;

public class BookingHandler extends BaseController {

	/**
	 * Holds the last header emitted while building the history list. It is reset on each history
	 * reply so the first booking always gets a header.
	 */
	private String lastDate = "";
	/**
	 * Formats dates in the default locale. One format is shared by every history reply this
	 * handler builds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");

	public BookingHandler(Context context, ResultCallback callback) {
		super(context, callback);
	}

	@Override
	public Object dispatch(int code, Object obj) {
		ResponseListener listener;
		PostRequest request;
		HashMap<String, String> hashMap;
		switch (code) {
		case 29: // save booking
			// For saving, obj is a form-field map built by the caller and is sent as it is.
			HashMap hMap = (HashMap) obj;

			request = new PostRequest("https://api.example/push/save_booking.php",
					new ResponseListener(this, code, obj), hMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 30: // cancel booking
			listener = new ResponseListener(this, code, obj);
			hashMap = new HashMap<String, String>();
			// For cancel, obj must be the trip id String. For history, it must be the user id
			// String.
			hashMap.put("trip_id", (String) obj);
			hashMap.put("trip_status", "cancel");

			request = new PostRequest("https://api.example/push/update_booking.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 31: // booking history
			hashMap = new HashMap<String, String>();
			hashMap.put("user_id", (String) obj);

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("https://api.example/push/history_booking.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		default:
			break;
		}

		return null;
	}

	@Override
	public void handleResult(RequestResult requestResult) {
		String response;
		ArrayList<Booking> bookings;
		ArrayList<Object> list;
		switch (requestResult.getStatusCode()) {
		case 30:
		// Save and cancel share this handling: success only when Result.status can be read, and
		// that status string becomes the data.
		case 29:
			response = (String) requestResult.getData();
			String status = "";
			if (response == null) {
				requestResult.setMessage("Response is null");
			} else {
				try {
					JSONObject json = new JSONObject(response).getJSONObject("Result");
					status = json.getString("status");
					requestResult.setData(status);
					requestResult.setSuccess(true);
				} catch (JSONException e) {
				}
			}
			deliverResult(requestResult);
			break;

		case 31:
			response = (String) requestResult.getData();
			if (response != null) {
				lastDate = "";
				list = new ArrayList<Object>();
				bookings = new Booking().parseBookings(response);
				try {
					// merge in bookings stored locally that the server did not return
					Set<String> bookingSet = PreferenceHelper.getBookingSet(context);
					// Duplicates are found with contains, and so with Booking.equals, so a local
					// booking equal to a server one is not added twice. A failure while reading or
					// parsing the local set is swallowed, and the server list is kept.
					if (bookingSet != null && bookingSet.size() > 0) {
						ArrayList<Booking> tempList = new Booking().parseBookingArray(bookingSet
								.toArray());
						if (tempList != null && tempList.size() > 0) {
							for (Booking b : tempList) {
								if (!bookings.contains(b)) {
									bookings.add(b);
								}
							}
						}
					}
				} catch (Exception e) {
				}
				Collections.sort(bookings, new BookingTimeComparator(this));
				// insert a date header before each group of bookings from the same day
				for (Booking b : bookings) {
					// For example, two bookings on one day and one on the previous day give
					// [header1, b1, b2, header2, b3]. The comparison works because the sort has
					// already grouped bookings by time.
					if (!NetworkUtils.formatDate(b.getBookingTime(), dateFormat).equals(lastDate)) {
						list.add(NetworkUtils.formatDate(b.getBookingTime(), dateFormat));
						lastDate = NetworkUtils.formatDate(b.getBookingTime(), dateFormat);
					}
					list.add(b);
				}
				// When the list is not empty, its first element is always a header, so the String
				// cast holds. Only that top header can become "Today", and it is compared against
				// the current time formatted the same way.
				if (list != null && list.size() > 0
						&& ((String) list.get(0)).equals(NetworkUtils.formatDate(System.currentTimeMillis(), dateFormat))) {
					list.remove(0);
					list.add(0, "Today");
				}
				requestResult.setSuccess(true);
				requestResult.setData(list);
			} else {
				// With no response, the result is delivered unsuccessful with only this message.
				requestResult.setMessage("Response is null");
			}
			deliverResult(requestResult);
			break;

		default:
			break;
		}
	}

}
