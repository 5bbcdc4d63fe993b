/*
 * Verifies a sign-up code entered in four one-digit fields or taken from an SMS. onCreate shows an
 * explanatory dialog and starts a 30-second resend timer that disables the single submit button.
 * updateSubmitButton switches that button's label between submit and resend, and onClick picks the
 * action by comparing the label. Submitting runs verifyOtp, which dispatches request 15, while
 * resending clears every code and dispatches request 27 with the user's phone. A "success" reply
 * to request 15 broadcasts the user and userId on a local action and closes the screen.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.request.RequestHelper;
import com.framework.network.RequestResult;
import com.framework.location.LocationActivity;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.data.OtpRequest;
import com.brinovex.android.model.Trip;
import com.brinovex.android.request.AccountHandler;
import com.brinovex.android.reciver.SmsIncomingReciver;
import com.brinovex.android.view.CircularNetworkImageView;

/**
 * Confirms a sign-up with a four-digit OTP. The Trip from the "user" extra supplies the display
 * data: the name, email, phone number and picture URL.
 */
public class OTFvarificationActivity extends LocationActivity implements
		View.OnClickListener {

	EditText otpField1;
	EditText otpField2, otpField3;
	EditText otpField4;
	TextView submitButton;
	private View backButton;
	/**
	 * Read without a null check by the picture URL lookup, the dialog and the resend request, so
	 * the "user" extra must be present.
	 */
	Trip user;
	/**
	 * Sent as the phone-number field of the verification request and forwarded in the success
	 * broadcast.
	 */
	private String userId;
	Dialog otpDialog;
	CircularNetworkImageView profileImage;
	TextView timerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		RequestHelper.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {

		}
		setContentView(R.layout.fragment_otpverification);
		((TextView) findViewById(R.id.actionbar_cityname))
				.setText("OTP Confirmation");

		backButton = (ImageView) findViewById(R.id.backbutton);

		backButton.setOnClickListener(this);
		otpField1 = (EditText) findViewById(R.id.otpEdit1);
		otpField2 = (EditText) findViewById(R.id.otpEdit2);
		otpField3 = (EditText) findViewById(R.id.otpEdit3);
		otpField4 = (EditText) findViewById(R.id.otpEdit4);
		timerText = (TextView) findViewById(R.id.timmer);
		otpField1.addTextChangedListener(new OtpFocusHundredsWatcher(this));
		otpField2.addTextChangedListener(new OtpFocusTensWatcher(this));
		otpField3.addTextChangedListener(new OtpFocusUnitsWatcher(this));
		otpField4.addTextChangedListener(new OtpTextWatcher(this));

		submitButton = (TextView) findViewById(R.id.ok);

		userId = getIntent().getStringExtra("userId");

		user = (Trip) getIntent().getSerializableExtra("user");
		if (user != null) {

			((TextView) findViewById(R.id.name)).setText(user.getName());
			((TextView) findViewById(R.id.email)).setText(user.getEmail());
			((TextView) findViewById(R.id.phone)).setText("+91"
					+ user.getPhone());
		}
		profileImage = (CircularNetworkImageView) findViewById(R.id.profile_Image);
		profileImage.setDefaultImageResId(R.drawable.profile);
		profileImage.setErrorImageResId(R.drawable.profile);
		if (!TextUtils.isEmpty(user.getPictureUrl())) {

			profileImage.setImageUrl(user.getPictureUrl(),
					RequestHelper.getImageLoader());
		}
		submitButton.setOnClickListener(this);
		try {
			// Failures while hiding the keyboard are ignored, so setup continues.
			startLocationUpdates();

		} catch (Exception e) {

		}
		showOtpDialog();
		startResendTimer();

		try {

			com.google.android.gms.analytics.Tracker t = ((Analytics) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			t.setScreenName("OTP Verification Screen");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		} catch (Exception e) {

		}
	}

	/**
	 * Built when the activity is constructed, before onCreate runs; registered in onStart and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver smsReceiver = new OtpSmsReceiver(this);

	// Hides the soft keyboard
	public void startLocationUpdates() {

		if (getCurrentFocus() != null) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		}
	}

	private void showOtpDialog() {
		try {
			otpDialog = new Dialog(this);

			// getIdentifier returns 0 when no such platform id exists, and the divider is
			// recoloured only when it is found.
			final int divierId = getResources().getIdentifier(
					"android:id/titleDivider", null, null);

			View divider = otpDialog.findViewById(divierId);
			if (divider != null)
				divider.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			otpDialog.setContentView(R.layout.otp_alert);
			otpDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			((TextView) otpDialog.findViewById(R.id.phone_number))
					.setText("+91" + user.getPhone());
			otpDialog.findViewById(R.id.ok).setOnClickListener(
					new OtpDialogDismissListener(this));

			// Outside taps do not close the dialog, which leaves its OK button or the back key.
			otpDialog.setCanceledOnTouchOutside(false);
			otpDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// SEND BUTTON
		case R.id.ok:

			// The label set by updateSubmitButton decides the action: the submit string verifies,
			// and any other label requests a new code.
			if (submitButton.getText().toString()
					.equalsIgnoreCase(getResources().getString(R.string.otpsubmit))) {
				verifyOtp();

			} else {
				trackEvent(R.id.ok, "Re-sending OTP", "Re-sending OTP", "Re-sending OTP");
				showProgress("Re-sending OTP");
				OtpRequest request = new OtpRequest();
				// The static code and otpCode are cleared so a later onStart does not auto-fill
				// and verify the old code.
				SmsIncomingReciver.verificationCode = "";
				otpCode = "";
				otpField1.setText("");
				otpField2.setText("");
				otpField3.setText("");
				otpField4.setText("");

				// The timer restarts and disables the button. updateSubmitButton, seeing empty
				// fields, then sets the resend label without enabling it.
				timerText.setVisibility(View.VISIBLE);
				startResendTimer();
				updateSubmitButton();
				request.setPhoneNumber(user.getPhone());

				AccountHandler handler = new AccountHandler(this, this);
				handler.dispatch(27, request);

			}
			break;

		case R.id.backbutton:
			finish();
			break;

		}

	}

	/**
	 * Cancelling the previous timer first keeps a single countdown running; 30000 ms in 1000 ms
	 * steps gives 30 ticks.
	 */
	private void startResendTimer() {
		submitButton.setEnabled(false);
		if (resendTimer != null) {
			resendTimer.cancel();
		}

		resendTimer = new OtpResendCountDownTimer(this, 30000L, 1000L).start();
	}

	String otpCode = "";
	private CountDownTimer resendTimer;

	/**
	 * Enables the button only when all four fields hold exactly one character. Otherwise it sets
	 * the resend label and leaves the enabled state as it was, so the resend timer keeps control
	 * of it. Fields 1, 2, empty, 4 give false.
	 */
	final boolean updateSubmitButton() {
		boolean isOtpReady = false;

		if (otpField4.getText().toString().length() == 1
				&& otpField3.getText().toString().length() == 1
				&& (otpField2.getText().toString().length() == 1 && otpField1
						.getText().toString().length() == 1)) {
			isOtpReady = true;
			submitButton.setText(getResources().getString(R.string.otpsubmit));
			submitButton.setEnabled(true);
		} else {
			submitButton.setText(getResources().getString(R.string.resendotp));
			isOtpReady = false;
		}

		return isOtpReady;
	}

	private boolean validateOtp() {

		boolean result = false;
		// Fields are joined in reverse order here, but only the total length is checked, so order
		// has no effect and four one-digit fields pass.
		if ((otpField4.getText().toString() + otpField3.getText().toString()
				+ otpField2.getText().toString() + otpField1.getText().toString()).length() != 4) {
			showToast("Enter 4 Digit OTP");
			result = false;
		} else
			result = true;
		return result;
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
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

	@Override
	protected void onApiResult(RequestResult task) {
		// Progress is hidden for every result before the status is examined.
		hideProgress();
		switch (task.getStatusCode()) {

		case 15: {
			if (task.getData() instanceof String) {
				if (!TextUtils.isEmpty(task.getData().toString())
						&& task.getData().toString().equalsIgnoreCase("success")) {

					// Receivers of this local action get the same Trip and user id this screen was
					// started with.
					Intent in = new Intent("com.brinovex.android.fragments.SignUpLoginActivity");
					in.putExtra("user", user);
					in.putExtra("userId", userId);
					LocalBroadcastManager.getInstance(this).sendBroadcast(in);
					// The stored code is cleared so returning to an OTP screen does not replay it.
					SmsIncomingReciver.verificationCode = "";
					otpCode = "";
					trackEvent(R.id.ok, "USER_REGISTERD", "USER_REGISTERD", "USER_REGISTERD");
					showToast("successfully registered on CABZO");
					finish();
				} else {
					showToast("Incorrect OTP");
				}
			} else {
				showToast("Error");
			}
		}
			break;
		case 27: {

			if (task.getData() instanceof String) {

				String response = (String) task.getData();

				// A non-success String reply shows no message; only a non-String payload gives the
				// error toast.
				if (!TextUtils.isEmpty(response)
						&& response.equalsIgnoreCase("success")) {

					showToast("OTP sent again");
				}

			} else {
				showToast("Error occurred please try again later");
			}

		}
			break;

		}
	}

	/**
	 * Digits go in field order 1 to 4, unlike validateOtp, and userId, not the Trip's phone, goes
	 * in the phone-number field.
	 */
	final synchronized void verifyOtp() {

		if (validateOtp()) {
			showProgress("Verifying");

			OtpRequest request = new OtpRequest();
			request.setOtp(otpField1.getText().toString()
					+ otpField2.getText().toString() + otpField3.getText().toString() + otpField4.getText().toString());
			request.setPhoneNumber(userId);

			new AccountHandler(this, this).dispatch(
					15, request);
		}
	}

	@Override
	public void onStart() {

		try {
			if (!TextUtils.isEmpty(SmsIncomingReciver.verificationCode)) {
				if (otpDialog != null && otpDialog.isShowing()) {
					otpDialog.dismiss();
				}

				otpCode = SmsIncomingReciver.verificationCode;

				// Spread the received code over the four digit fields
				final int numericOtp = Integer.parseInt(otpCode);
				// Example: code "0472" parses to 472, giving field 4 = 2, field 3 = 7, field 2 = 4
				// and field 1 = 0, so a leading zero comes back. With more than four digits, only
				// the last four are kept.
				otpField4.setText(numericOtp % 10 + "");

				otpField3.setText((numericOtp / 10) % 10 + "");

				otpField2.setText(((numericOtp / 10) / 10) % 10 + "");

				otpField1.setText((((numericOtp / 10) / 10) / 10)
						% 10 + "");
				// Verification starts at once, without waiting for a tap.
				verifyOtp();
			}
			// Registration shares the try block with the auto-fill, so it runs only when that
			// completes without throwing.
			LocalBroadcastManager.getInstance(this)
					.registerReceiver(smsReceiver,
							new IntentFilter("com.brinovex.android.fragments.OTFvarificationFragment"));

		} catch (Exception e) {

		}
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(smsReceiver);
			// Cancelling stops further timer callbacks after the screen is destroyed.
			resendTimer.cancel();
		} catch (Exception e) {
		}
	}

	@Override
	public void onLocationReady() {

	}

	@Override
	public void onSearchReady() {

	}

}
