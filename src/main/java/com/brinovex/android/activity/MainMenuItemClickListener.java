/*
 * Handles taps on the main drawer menu by list position. It always closes the drawer first, then
 * runs the action for positions 0 to 7: booking history, offers, phone list, schedule, rating,
 * sharing, feedback and about. Positions 0 to 6 also record a tracking event tied to
 * R.id.cheapest. Any other position only closes the drawer, so the menu order must match these
 * case numbers.
 */
package com.brinovex.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinovex.android.R;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	MainMenuItemClickListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		mainActivity.closeDrawer(position);
		switch (position) {
		case 0:
			mainActivity.startActivity(new Intent(mainActivity,
					BookingHistoryActivity.class));
			mainActivity.trackEvent(R.id.cheapest, "Booking_History",
					"Booking_History", "Booking_History");
			break;
		case 1:
			mainActivity.showOffersDialog();
			mainActivity.trackEvent(R.id.cheapest, "Offer_Screen",
					"Offer_Screen", "Offer_Screen");
			break;
		case 2:
			final TextView tvCityName = ((TextView) mainActivity
					.findViewById(R.id.actionbar_cityname1));
			// The phone list opens in both branches. With no city name shown, onLocationFailed
			// runs first.
			if (tvCityName.getText().toString().length() > 0) {
				mainActivity.showPhoneListDialog();
			} else {
				mainActivity.onLocationFailed();
				mainActivity.showPhoneListDialog();
			}
			mainActivity.trackEvent(R.id.cheapest, "Call_Popup", "Call_Popup",
					"Call_Popup");
			break;
		case 3:
			mainActivity.showScheduleDialog();
			mainActivity.trackEvent(R.id.cheapest, "schedule_Search",
					"schedule_Search", "schedule_Search");
			break;

		case 4:
			// Open the store page, falling back to the web page
			String appPackageName = "com.brinovex.android";
			// The market scheme opens the store app. If nothing handles it, startActivity throws
			// ActivityNotFoundException and the web page opens instead.
			final Uri uri = Uri.parse("market://details?id="
					+ appPackageName);
			final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mainActivity.startActivity(rateAppIntent);
			} catch (final ActivityNotFoundException e) {
				mainActivity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.brinovex.android")));
			}
			mainActivity.trackEvent(R.id.cheapest, "Rate_us", "Rate_us",
					"Rate_us");
			break;
		case 5:
			final Intent sendIntent = new Intent(
					Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Taxy Android app");
			sendIntent
					.putExtra(Intent.EXTRA_TEXT,
							"Hey. I found the nearest & cheapest cab using Taxy. I see latest offers too. Do check it out :) Download Link - http://download.example/app");
			mainActivity
					.startActivity(Intent.createChooser(sendIntent, "Share via"));
			mainActivity.trackEvent(R.id.cheapest, "App_Share  ", "App_Share",
					"App_Share");
			break;
		case 6:
			// ACTION_SENDTO with a mailto URI limits the choices to email apps, with the subject
			// and text filled in.
			final Intent i = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "feedback@mail.example", null));
			i.putExtra(Intent.EXTRA_SUBJECT, "Taxy Feedback");
			i.putExtra(Intent.EXTRA_TEXT, "Dear Taxy,");
			mainActivity.startActivity(Intent.createChooser(i, "Send Feedback:"));
			mainActivity.trackEvent(R.id.cheapest, "Send_Feedback",
					"Send_Feedback", "Send_Feedback");
			break;
		case 7:
			// This is the only entry that sends no tracking event.
			mainActivity.showAboutDialog(false);
			break;
		}

	}
}
