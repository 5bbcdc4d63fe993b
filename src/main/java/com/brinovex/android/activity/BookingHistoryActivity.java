/*
 * Shows booking history in a vertical RecyclerView backed by one BookingAdapter. When the device
 * is online and logged in, onCreate and onRestart show a progress message and dispatch a server
 * request with the stored user id. onApiResult later hides the progress and passes any list result
 * to the adapter, and onCreate alone also re-sends each locally stored booking. In every other
 * case the private startLocationUpdates method reads local bookings, sorts them and puts date
 * header strings between them before handing the mixed list to the adapter.
 */
package com.brinovex.android.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framework.request.RequestHelper;
import com.framework.network.RequestResult;
import com.framework.location.LocationActivity;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.adapter.BookingAdapter;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.BookingHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

/**
 * Lists the user's bookings. When online and logged in, the list comes from the server (request
 * 31) and is filled in by onApiResult. Otherwise (offline or logged out), it is built from
 * bookings stored on the device.
 */
public class BookingHistoryActivity extends LocationActivity implements
		View.OnClickListener {

	/**
	 * Shared by both paths: onApiResult and startLocationUpdates each replace its items, so
	 * whichever runs last decides what the list shows.
	 */
	BookingAdapter adapter;
	RecyclerView bookingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			getSupportActionBar().hide();
		} catch (Exception e) {

		}
		RequestHelper.initialize(getApplicationContext());
		setContentView(R.layout.activity_booking_history);
		findViewById(R.id.backbutton).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_cityname))
				.setText("Booking History");
		bookingList = (RecyclerView) findViewById(R.id.bookingHistorylist);

		adapter = new BookingAdapter(this, findViewById(R.id.nobookingHistory));

		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);

		bookingList.setLayoutManager(llm);
		bookingList.setAdapter(adapter);

		if (NetworkUtils.isOnline(getApplicationContext())) {

			if (NetworkUtils.isLoggedIn(getApplicationContext())) {
				showProgress("Booking History");

				// The user id defaults to an empty string when none is stored; the reply comes
				// back through onApiResult.
				new BookingHandler(this, this).dispatch(
						31, PreferenceHelper
								.getString(getApplicationContext(),
										"userid", ""));
				if (NetworkUtils.isOnline(getApplicationContext())) {
					try {
						// Re-send bookings that were stored locally
						Set<String> bookings = PreferenceHelper
								.getBookingSet(getApplicationContext());
						if (bookings != null && bookings.size() > 0) {
							// Each stored string becomes its own request 29, and entries for which
							// toJsonObject returns null are skipped. The catch sits outside the
							// loop, so an exception from any entry ends the loop for the entries
							// after it.
							for (Object booking : bookings.toArray()) {
								JSONObject jobj = PreferenceHelper
										.toJsonObject((String) booking);
								if (jobj != null)
									new BookingHandler(this, this)
											.dispatch(
													29,
													NetworkUtils
															.buildBookingParams(jobj));
							}

						}
					} catch (Exception e) {

					}
				}

			} else {
				startLocationUpdates();
			}

		} else {
			startLocationUpdates();
		}

		try {

			com.google.android.gms.analytics.Tracker t = ((Analytics) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			t.setScreenName("Booking History Screen");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		} catch (Exception e) {

		}
	}

	/**
	 * Repeats the source choice from onCreate when the screen returns to the foreground, but does
	 * not re-send stored bookings.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();

		if (NetworkUtils.isOnline(getApplicationContext())) {

			if (NetworkUtils.isLoggedIn(getApplicationContext())) {
				showProgress("Booking History");

				new BookingHandler(this, this).dispatch(
						31, PreferenceHelper
								.getString(getApplicationContext(),
										"userid", ""));
			} else {
				startLocationUpdates();
			}

		} else {
			startLocationUpdates();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton: {
			finish();
		}
			break;
		}
	}

	@Override
	protected void onStatusText(String status) {

	}

	@Override
	protected void onApiResult(RequestResult task) {
		// Progress is hidden for every result, so a reply whose data is not an ArrayList still
		// clears the message while leaving the current items in place.
		hideProgress();

		if (task.getData() instanceof ArrayList<?>) {
			adapter.setItems((ArrayList) task.getData());
		}

	}

	@Override
	protected void onLocationFailed() {

	}

	@Override
	public void onLocationReady() {

	}

	@Override
	protected void onLocationStatus(boolean enable) {

	}

	@Override
	public void onLocationUpdate(Location arg0, boolean arg1) {

	}

	@Override
	public void onSearchReady() {

	}

	// Shows the locally stored bookings, grouped under date headers
	private void startLocationUpdates() {

		// Starts empty, so the first booking's formatted date always differs from it and a header
		// precedes that booking.
		String currentDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
		ArrayList<Object> finalllist = new ArrayList<Object>();

		ArrayList<Booking> list = PreferenceHelper
				.getBookingList(getApplicationContext());

		// Headers are emitted only when the date changes between neighbours, so one day's bookings
		// form one group only if this sort places them next to each other. For dates A, A, B the
		// result is A, booking, booking, B, booking.
		Collections.sort(list, new ReminderTimeComparator(null));
		for (Booking model : list) {
			if (!NetworkUtils.formatDate(model.getBookingTime(), sdf).equals(
					currentDate)) {
				finalllist.add(NetworkUtils.formatDate(model.getBookingTime(),
						sdf));
				currentDate = NetworkUtils.formatDate(model.getBookingTime(),
						sdf);
			}
			finalllist.add(model);
		}

		// A non-empty list always starts with a header string, so the cast below holds; only that
		// first header is compared with today's date and renamed.
		if (finalllist != null && finalllist.size() > 0) {
			if (((String) finalllist.get(0)).equals(NetworkUtils.formatDate(
					System.currentTimeMillis(), sdf))) {
				finalllist.remove(0);
				finalllist.add(0, "Today");
			}
		}

		adapter.setItems(finalllist);
	}

}
