/*
 * Collects a phone number, name, email and, when there is no social id, a password for a Trip
 * passed in the launching Intent, then sends it as a registration request. onCreate reads the
 * Trip, fills in device details and any prefilled values, and registers this activity as the click
 * and focus listener. onClick validates the fields in a fixed order, copies them into the Trip and
 * dispatches request code 13 through AccountHandler. onApiResult handles that code and, when the
 * reply allows it, hands the Trip and the returned user id to OTFvarificationActivity and closes
 * this screen. The Trip field is the state that onCreate, onClick and onApiResult all share.
 */
package com.brinovex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.model.Trip;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.request.AccountHandler;
import com.brinovex.android.data.UserResponse;
import com.brinovex.android.view.CircularNetworkImageView;

public class SignUpActivity extends LocationActivity implements View.OnClickListener {

	private EditText nameEditText;
	private EditText emailEditText;
	EditText phoneEditText, passwordEditText;
	private TextView submitView;
	private View backButton;
	/**
	 * Set to "+91" by the anonymous phone watcher whenever the phone text contains "+91" and is at
	 * most three characters long.
	 */
	private String pendingText = "";
	/**
	 * Pixel value from NetworkUtils.dpToPx(10.0F, this); onFocusChange reapplies it to the name
	 * and email fields.
	 */
	private int inputPadding;
	CheckBox showPasswordCheckBox;
	CircularNetworkImageView profileImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hiding the action bar is wrapped so that a missing support action bar does not stop
		// setup; any exception is discarded.
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
		// Initialized here, before RequestHelper.getImageLoader() is used for the profile image
		// below.
		RequestHelper.initialize(getApplicationContext());
		// The Trip arrives as a Serializable extra under "user", the same key used when forwarding
		// it to the verification screen.
		user = (Trip) getIntent().getSerializableExtra("user");
		setContentView(R.layout.fragments_signup);
		TextView cityName = (TextView) findViewById(R.id.actionbar_cityname);
		cityName.setText("Almost done");
		backButton = (ImageView) findViewById(R.id.backbutton);
		backButton.setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.phone);
		nameEditText = (EditText) findViewById(R.id.name);
		emailEditText = (EditText) findViewById(R.id.email);
		passwordEditText = (EditText) findViewById(R.id.password);

		// All four fields report focus changes to this activity, and onFocusChange swaps their
		// backgrounds.
		phoneEditText.setOnFocusChangeListener(this);
		nameEditText.setOnFocusChangeListener(this);
		emailEditText.setOnFocusChangeListener(this);
		passwordEditText.setOnFocusChangeListener(this);

		submitView = (TextView) findViewById(R.id.ok);
		profileImage = (CircularNetworkImageView) findViewById(R.id.profile_Image);
		inputPadding = (int) NetworkUtils.dpToPx(10.0F, this);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.showPassword);
		// The phone field gets two text watchers: SignUpPhoneWatcher and the anonymous one that
		// follows.
		showPasswordCheckBox.setOnCheckedChangeListener(new SignUpPasswordToggleListener(this));
		phoneEditText.addTextChangedListener(new SignUpPhoneWatcher(this));
		phoneEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text without "+91" is left alone. For example, "+91" (3 chars) turns gray with
				// the cursor at the end, while "+9198" (5 chars) turns black.
				if (s != null && !TextUtils.isEmpty(s.toString())
						&& s.toString().contains("+91")) {
					if (s.toString().length() > 3) {
						phoneEditText.setTextColor(Color.BLACK);
						phoneEditText.setSelection(s.toString().length());
					} else {
						phoneEditText.setTextColor(Color.GRAY);
						phoneEditText.setSelection(s.toString().length());
						pendingText = "+91";
					}

				}

			}
		});

		submitView.setOnClickListener(this);
		// Get GCM ID and other stuff
		fillDeviceInfo();

		// The profile drawable is both the default and the error image, so the same placeholder
		// shows while loading and after a failed load.
		profileImage.setDefaultImageResId(R.drawable.profile);
		profileImage.setErrorImageResId(R.drawable.profile);
		if (!TextUtils.isEmpty(user.getPictureUrl())) {
			profileImage.setImageUrl(user.getPictureUrl(), RequestHelper.getImageLoader());
		}
		if (user != null) {

			// A non-empty getSocialId() selects the prefilled path: name and email come from the
			// Trip, and the password field and its layout are hidden. Because validateInput checks
			// the password only while it is visible, hiding it here also skips that check.
			if (!TextUtils.isEmpty(user.getSocialId())) {
				passwordEditText.setVisibility(View.GONE);
				findViewById(R.id.passwordlayout).setVisibility(View.GONE);
				emailEditText.setText(user.getEmail());
				nameEditText.setText(user.getName());
				emailEditText.clearFocus();
				phoneEditText.setFocusableInTouchMode(true);
				phoneEditText.setText("");
				phoneEditText.requestFocus();
			} else {
				phoneEditText.setText(user.getPhone());
				passwordEditText.setText(user.getPassword());
				nameEditText.requestFocus();
			}
		}
		try {
			// Here this only hides the soft keyboard if a field has focus. Exceptions are ignored.
			startLocationUpdates();
		} catch (Exception e) {
		}
		try {
			// Sends a screen view to the app's tracker. A failed lookup or send is ignored so the
			// screen still opens.
			com.google.android.gms.analytics.Tracker mTracker = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
			mTracker.setScreenName("SignUp Screen");
			mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backbutton:
			finish();
			break;

		case R.id.ok:
			// When offline, only a toast is shown and neither validation nor a request runs.
			if (NetworkUtils.isOnline(getApplicationContext())) {

				// validateInput stops at the first bad field, so the request is sent only when
				// every check passes.
				if (validateInput()) {
					trackEvent(R.id.ok,
							"USER_REGISTER_REQUEST",
							"USER_REGISTER_REQUEST",
							"USER_REGISTER_REQUEST");
					// This progress indicator is hidden in onApiResult when the code-13 result
					// arrives.
					showProgress("Registering");

					user.setEmail(emailEditText.getText().toString());
					user.setPhone(phoneEditText.getText().toString());
					user.setName(nameEditText.getText().toString());
					// This repeats the onCreate branch. With an empty social id the typed password is
					// copied and loginType is 0. Otherwise loginType is 1 and the Trip's password value is
					// left unchanged.
					if (TextUtils.isEmpty(user.getSocialId())) {
					user.setPassword(passwordEditText.getText().toString());
					user.setLoginType(0);
					trackEvent(R.id.ok,
							"USER_REGISTER_REQUEST_PHONE",
							"USER_REGISTER_REQUEST_PHONE",
							"USER_REGISTER_REQUEST_PHONE");
					}else{
						trackEvent(R.id.ok,
								"USER_REGISTER_REQUEST_SOCIALS",
								"USER_REGISTER_REQUEST_SOCIALS",
								"USER_REGISTER_REQUEST_SOCIALS");
						user.setLoginType(1);
					}
					// The same Trip instance, now holding the typed values, is sent here and later
					// forwarded to the verification screen.
					new AccountHandler(this, this).dispatch(13, user);
				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.network_error_msg),
						Toast.LENGTH_LONG).show();
			}
			// Runs whether or not the device is online, hiding the keyboard after the tap.
			startLocationUpdates();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in order: phone needs at least 10 characters and must pass isValidPhone; name
	 * needs at least 3; email needs at least 4 and must pass isValidEmail; password needs at least
	 * 4 while visible. On the first failure it focuses that field, moves the cursor to the end,
	 * asks for the keyboard, shows a toast and returns false. For example, phone "98765" fails the
	 * first test whatever the other fields hold.
	 */
	private boolean validateInput() {
		if (phoneEditText.getText().toString().length() < 10
				|| !NetworkUtils.isValidPhone(phoneEditText.getText()
						.toString())) {
			phoneEditText.requestFocus();
			phoneEditText.setSelection(phoneEditText.getText().length());
			showKeyboard(phoneEditText);
			showToast("Enter Valid Phone Number");
			return false;
		} else if (nameEditText.getText().toString().length() < 3) {
			nameEditText.requestFocus();
			nameEditText.setSelection(nameEditText.getText().length());
			showKeyboard(nameEditText);
			showToast("Enter Valid Name");
			return false;
		} else if (emailEditText.getText().toString().length() < 4
				|| !NetworkUtils.isValidEmail(emailEditText.getText()
						.toString())) {
			emailEditText.requestFocus();
			emailEditText.setSelection(emailEditText.getText().length());
			showKeyboard(emailEditText);
			showToast("Enter Valid Email");
			return false;
		} else if ((passwordEditText.getVisibility() == View.VISIBLE)
				&& (passwordEditText.getText().toString().length() < 4)) {
			passwordEditText.requestFocus();
			passwordEditText.setSelection(passwordEditText.getText().length());
			showKeyboard(passwordEditText);
			showToast("Enter minimum 4 character Password");
			return false;
		}
		return true;
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Requests the keyboard with SHOW_IMPLICIT. Any exception is swallowed, so validation still
	 * shows its toast.
	 */
	private void showKeyboard(final EditText ettext) {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(ettext, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	private void fillDeviceInfo() {
		// The preferences file is named after MainActivity's simple name. A missing "gcmID" entry
		// gives an empty string.
		SharedPreferences settings = getSharedPreferences(
				MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		user.setGcmId(settings.getString("gcmID", ""));
		// The string concatenation turns a null versionName into the text "null".
		user.setAppVersion("" + getAppVersion(this));
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		user.setImei(telephonyManager.getDeviceId());

	}

	private String getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException for the app's own package is rethrown unchecked and
			// propagates out of fillDeviceInfo during onCreate.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onApiResult(RequestResult result) {
		switch (result.getStatusCode()) {
		// This code matches the dispatch(13, ...) call in onClick. Other codes are ignored, so
		// change both together.
		case 13:
			// Progress is hidden before branching, so every code-13 result ends it.
			hideProgress();
			if (result.getData() instanceof UserResponse) {
				UserResponse response = (UserResponse) result.getData();
				// The status is compared to "success" ignoring case. Only getExist() equal to 0
				// continues; any other value shows "user already registered".
				if (!TextUtils.isEmpty(response.getStatus())
						&& response.getStatus().equalsIgnoreCase("success")) {
					if (response.getExist() == 0) {
						// The Trip and userId are passed on, and finish() keeps this screen from
						// coming back on back navigation.
						Intent i = new Intent(this,
								OTFvarificationActivity.class);
						i.putExtra("user", user);
						i.putExtra("userId", response.getUserId());
						startActivity(i);
						finish();
					} else {
						showToast("user already registered");
					}
				} else {
					showToast(result.getMessage());
				}
			} else {
				// Data that is not a UserResponse falls back to the result's own message.
				showToast(result.getMessage());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The location callbacks are all empty, so no location data is used on this screen.
	 */
	@Override
	public void onLocationUpdate(Location location, boolean isCached) {
	}

	@Override
	protected void onStatusText(String status) {
	}

	@Override
	protected void onLocationFailed() {

	}

	@Override
	protected void onLocationStatus(boolean enabled) {

	}

	@Override
	public void onLocationReady() {

	}

	// Hides the soft keyboard if a view has focus
	public void startLocationUpdates() {
		// With no focused view there is nothing to hide. getCurrentFocus() is read again to get
		// the window token.
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onSearchReady() {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The superclass handler runs first, then the background swap.
		super.onFocusChange(v, hasFocus);

		switch (v.getId()) {
		case R.id.phone:

			if (hasFocus) {
				// Phone and password backgrounds are set on their surrounding views phonetext and
				// passwordlayout. Name and email are styled on the EditText itself.
				findViewById(R.id.phonetext).setBackground(
						getResources().getDrawable(
								R.drawable.yellow_edit_focous_bg));
			} else {
				findViewById(R.id.phonetext).setBackground(
						getResources().getDrawable(
								R.drawable.edittext_bg_drawable));
			}
			break;
		case R.id.password:

			if (hasFocus) {
				findViewById(R.id.passwordlayout).setBackground(
						getResources().getDrawable(
								R.drawable.yellow_edit_focous_bg));

			} else {
				findViewById(R.id.passwordlayout).setBackground(
						getResources().getDrawable(
								R.drawable.edittext_bg_drawable));
			}
			break;

		case R.id.name:

			if (hasFocus) {
				// Setting a background can replace the view's padding with the drawable's, so
				// inputPadding is set again in both states.
				nameEditText.setBackground(getResources().getDrawable(
						R.drawable.yellow_edit_focous_bg));
				nameEditText.setPadding(inputPadding, inputPadding,
						inputPadding, inputPadding);

			} else {
				nameEditText.setBackground(getResources().getDrawable(
						R.drawable.edittext_bg_drawable));
				nameEditText.setPadding(inputPadding, inputPadding,
						inputPadding, inputPadding);
			}
			break;
		case R.id.email:

			if (hasFocus) {
				emailEditText.setBackground(getResources().getDrawable(
						R.drawable.yellow_edit_focous_bg));
				emailEditText.setPadding(inputPadding, inputPadding,
						inputPadding, inputPadding);

			} else {
				emailEditText.setBackground(getResources().getDrawable(
						R.drawable.edittext_bg_drawable));
				emailEditText.setPadding(inputPadding, inputPadding,
						inputPadding, inputPadding);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The Trip being registered. It is read from the Intent in onCreate, filled in by
	 * fillDeviceInfo and onClick, and forwarded in onApiResult.
	 */
	Trip user;
}
