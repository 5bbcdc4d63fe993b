/*
 * Shows the signed-in profile stored in preferences: name, email, phone with a fixed prefix, and
 * picture, whose default and error images are the same drawable. The OK button logs out by writing
 * empty values over those keys and the user id and by zeroing the login counter. It then finishes,
 * or opens a dialog offering a second sign-out when a stored access token is non-empty. That
 * dialog's buttons are handled by listener classes given this activity and the dialog. No requests
 * are dispatched, so the API and location callbacks stay empty.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.request.RequestHelper;
import com.framework.network.RequestResult;
import com.framework.location.LocationActivity;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.view.CircularNetworkImageView;

public class ProfileEditActivity extends LocationActivity implements
		View.OnClickListener {

	private View backButton;
	private TextView okButton;
	CircularNetworkImageView profileImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		RequestHelper.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {

		}
		setContentView(R.layout.activityeditprofile);

		((TextView) findViewById(R.id.actionbar_cityname)).setText("Profile");

		backButton = (ImageView) findViewById(R.id.backbutton);

		backButton.setOnClickListener(this);
		okButton = (TextView) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		((TextView) findViewById(R.id.name)).setText(PreferenceHelper
				.getString(getApplicationContext(),
						"username", ""));
		((TextView) findViewById(R.id.email)).setText(PreferenceHelper
				.getString(getApplicationContext(),
						"email", ""));
		((TextView) findViewById(R.id.phone))
				.setText("+91"
						+ PreferenceHelper.getString(
								getApplicationContext(),
								"mobilenumber", ""));
		profileImage = (CircularNetworkImageView) findViewById(R.id.profile_Image);
		profileImage.setDefaultImageResId(R.drawable.profile);
		profileImage.setErrorImageResId(R.drawable.profile);
		// Loading is requested only for a non-empty picture URL.
		if (!TextUtils.isEmpty(PreferenceHelper.getString(
				getApplicationContext(), "profilepic", ""))) {

			profileImage
					.setImageUrl(
							PreferenceHelper.getString(
									getApplicationContext(),
									"profilepic", ""),
							RequestHelper.getImageLoader());
		}

		try {

			com.google.android.gms.analytics.Tracker t = ((Analytics) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			t.setScreenName("Profile Screen");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Logout button
		case R.id.ok: {
			trackEvent(R.id.ok, "LOGOUT_CABZO", "LOGOUT_CABZO", "LOGOUT_CABZO");
			// Keys are overwritten with empty strings rather than removed; readers that pass an
			// empty default, as this screen does, see the same value either way.
			PreferenceHelper.saveString(getApplicationContext(),
					"username", "");
			PreferenceHelper.saveString(getApplicationContext(),
					"email", "");
			PreferenceHelper.saveString(getApplicationContext(),
					"mobilenumber", "");
			PreferenceHelper.saveInt(getApplicationContext(),
					"logincounter", 0);
			PreferenceHelper.saveString(getApplicationContext(),
					"profilepic", "");
			PreferenceHelper.saveString(getApplicationContext(),
					"userid", "");
			Toast.makeText(getApplicationContext(), "Logout from Cabzo",
					Toast.LENGTH_LONG).show();
			// The access-token preference is not cleared here; a non-empty value routes to the
			// dialog instead of closing the screen.
			if (!TextUtils.isEmpty(PreferenceHelper.getString(
					getApplicationContext(),
					"ACCESS_TOKEN_VALUE_ola", ""))) {
				startLocationUpdates();
			} else {
				finish();
			}

		}
			break;
		case R.id.backbutton: {
			finish();
		}
			break;
		}
	}

	// Asks whether to sign out of the Ola account as well
	public void startLocationUpdates() {

		// Any exception while building or showing the dialog is swallowed, leaving the screen open
		// with the profile already cleared.
		try {
			Dialog olaOfferDialog = null;
			olaOfferDialog = new Dialog(this);

			// When the platform has no title divider id, getIdentifier returns 0 and the
			// recolouring step is skipped by the null check.
			final int divierId = getResources().getIdentifier(
					"android:id/titleDivider", null, null);

			View divider = olaOfferDialog.findViewById(divierId);
			if (divider != null)
				divider.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			// The content layout is set before the texts and listeners below, which look up their
			// views inside it.
			olaOfferDialog.setContentView(R.layout.ola_offer_alert);

			olaOfferDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			((TextView) olaOfferDialog.findViewById(R.id.topmsgolacoupon))
					.setText("Do you want to sign out of Olacabs account also ?");
			((TextView) olaOfferDialog.findViewById(R.id.bookon_taxy))
					.setText("LOGOUT FROM OLA");
			((TextView) olaOfferDialog.findViewById(R.id.bookon_taxy))
					.setOnClickListener(new ProfileLogoutConfirmListener(this,
							olaOfferDialog));

			((TextView) olaOfferDialog.findViewById(R.id.bookon_ola))
					.setText("STAY SIGNED IN");
			((TextView) olaOfferDialog.findViewById(R.id.bookon_ola))
					.setOnClickListener(new DialogDismissFinishListener(this,
							olaOfferDialog));
			// Outside taps do not close the dialog, so the choice comes from a button or the back
			// key.
			olaOfferDialog.setCanceledOnTouchOutside(false);
			olaOfferDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onLocationUpdate(Location location, boolean locationChanged) {

	}

	@Override
	protected void onStatusText(String status) {

	}

	@Override
	protected void onLocationFailed() {

	}

	@Override
	protected void onLocationStatus(boolean enable) {

	}

	/**
	 * This screen sends no requests, so there are no results to handle.
	 */
	@Override
	protected void onApiResult(RequestResult task) {

	}

	@Override
	public void onLocationReady() {

	}

	@Override
	public void onSearchReady() {

	}

}
