/*
 * Resets a password with a four-digit OTP sent to the phone number passed in the "phonenumber"
 * extra. The OK button calls resetPassword, which runs the private validation method. Only when
 * validation passes does it send an OtpRequest holding the code, phone number and new password as
 * request 33. onApiResult then reports the outcome and finishes on a "success" reply. While the
 * screen is started, an SMS receiver registered in onStart can supply the code, and a code already
 * held by SmsIncomingReciver is replayed through that receiver before registration.
 */
package com.brinovex.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.network.RequestResult;
import com.framework.location.LocationActivity;
import com.brinovex.android.R;
import com.brinovex.android.data.OtpRequest;
import com.brinovex.android.request.PasswordService;
import com.brinovex.android.reciver.SmsIncomingReciver;

public class ForgotPasswordActivity extends LocationActivity implements
        android.view.View.OnClickListener {

    /**
     * One digit per field; the code is always assembled in field order 1, 2, 3, 4.
     */
    EditText otpField1, otpField2;
    EditText otpField3, otpField4;
    /**
     * Created when the activity is constructed; registered in onStart and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver smsReceiver = new ForgotPasswordSmsReceiver(this);
    private String phoneNumber;
    private View backButton;
    private TextView okButton;
    /**
     * Rebuilt by each validation and read by resetPassword right after it, so the request carries
     * the digits just checked.
     */
    String otpCode = "";
    EditText passwordField;
    CheckBox showPasswordCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayOptions((ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM));
        mActionBar.setCustomView(R.layout.darkgray_backactionbar_layout);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#2f2f2f")));
        ((TextView) mActionBar.getCustomView().findViewById(
                R.id.actionbar_cityname)).setText("Reset Password");
        mActionBar.setDisplayShowCustomEnabled(true);

        // The back button lives in the action bar's custom view, not in the content layout, so it
        // is looked up there.
        backButton = (ImageView) mActionBar.getCustomView().findViewById(
                R.id.backbutton);
        backButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.ok);

        phoneNumber = getIntent().getStringExtra("phonenumber");
        okButton.setOnClickListener(this);

        passwordField = (EditText) findViewById(R.id.password);
        otpField1 = (EditText) findViewById(R.id.otpEdit1);
        otpField2 = (EditText) findViewById(R.id.otpEdit2);
        otpField3 = (EditText) findViewById(R.id.otpEdit3);
        otpField4 = (EditText) findViewById(R.id.otpEdit4);
        otpField1.addTextChangedListener(new ForgotPasswordFocusHundredsWatcher(this));
        otpField2.addTextChangedListener(new ForgotPasswordFocusTensWatcher(this));
        otpField3.addTextChangedListener(new ForgotPasswordFocusUnitsWatcher(this));
        otpField4.addTextChangedListener(new ForgotPasswordTextWatcher(this));
        ((TextView) findViewById(R.id.phone)).setText("+91" + phoneNumber);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.showPassword);
        showPasswordCheckBox.setOnCheckedChangeListener(new ForgotPasswordVisibilityListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ok:
                resetPassword();
                break;
            case R.id.backbutton:
                finish();
        }
    }

    // Validates the entered OTP and the new password
    private boolean startLocationUpdates() {
        // Returns true only when both checks pass, and shows a toast for the first failing check
        // only, OTP before password.
        boolean result = false;

        otpCode = otpField1.getText().toString()
                + otpField2.getText().toString() + otpField3.getText().toString() + otpField4.getText().toString();
        // Empty fields add nothing to the string, so digits 1, 2, empty, 4 give "124", length 3,
        // and are rejected.
        if ((otpCode != null && otpCode.length() != 4)) {
            showToast("Enter 4 Digit OTP");
            result = false;
        } else if ((passwordField.getText().toString().length()) < 6) {
            showToast("Minimum 6 Characters Required ");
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
        // Only request 33 is handled, and progress is hidden only in that branch.
        switch (task.getStatusCode()) {

            case 33: {
                hideProgress();

                // A String reply is compared with "success" ignoring case; any other reply, or a
                // non-String payload, shows the generic error and keeps the screen open.
                if (task.getData() instanceof String) {
                    String response = (String) task.getData();

                    if (response.toString().equalsIgnoreCase("success")) {
                        showToast("Password rerest successfully");
                        finish();
                    } else {
                        showToast("Error");
                    }
                } else {
                    showToast("Error");
                }
            }
            break;
        }
    }

    @Override
    public void onLocationReady() {
    }

    @Override
    public void onSearchReady() {

    }

    /**
     * Synchronized on the activity instance; the reply arrives later through onApiResult with
     * status 33.
     */
    private synchronized void resetPassword() {

        if (startLocationUpdates()) {
            showProgress("Reseting Password");
            OtpRequest request = new OtpRequest();
            request.setOtp(otpCode);
            request.setPhoneNumber(phoneNumber);
            request.setNewPassword(passwordField.getText().toString());
            PasswordService service = new PasswordService(this, this);
            service.dispatch(33, request);
        }
    }

    @Override
    public void onStart() {

        try {
            // A code already captured from SMS is taken as the receiver takes one: it stores the
            // code, hides the waiting texts and fills the four fields.
            if (!TextUtils.isEmpty(SmsIncomingReciver.verificationCode)) {
                smsReceiver.onReceive(this, null);
            }
            // Registration shares the try block with the replay above, so it happens only if the
            // replay completes without throwing; super.onStart runs afterwards either way.
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(smsReceiver, new IntentFilter("com.brinovex.android.fragments.OTFvarificationFragment"));

        } catch (Exception e) {

        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is ignored, so destruction finishes regardless.
        try {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * True when fields 4 and 3 each hold one character and at least one of fields 2 and 1 does;
     * for example empty, 5, 6, 7 counts as complete.
     */
    final boolean isOtpComplete() {
        boolean result = false;

        if (otpField4.getText().toString().length() == 1
                && otpField3.getText().toString().length() == 1
                && (otpField2.getText().toString().length() == 1 || otpField1
                .getText().toString().length() == 1)) {
            result = true;
        }

        return result;
    }
}
