/*
 * Runs the login screen, where every path ends in a request whose reply arrives in onApiResult.
 * Phone login and Google login both build a Trip in the user field and send it with dispatch(14).
 * Case 14 then either saves the account and finishes, opens sign-up for an unknown social account,
 * or shows the server status. Facebook login is started from onClick, and its result comes back
 * through onActivityResult to the callback registered in onCreate. Forgot-password sends
 * dispatch(32), and case 32 opens ForgotPasswordActivity. The local broadcast receiver lives from
 * onCreate to onDestroy.
 */
package com.brinovex.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.data.UserResponse;
import com.brinovex.android.model.Trip;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.AccountHandler;
import com.brinovex.android.request.PasswordService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

/**
 * Log in with phone and password, Facebook or Google, or go on to sign up or reset the password.
 * A user who logs in is saved in the preferences the other screens read; one who came from a
 * booking row goes on to that booking.
 */
public class SignUpLoginActivity extends LocationActivity {
    /**
     * Holds the account being submitted or handed to sign-up. OK, SIGN UP and a Google connect
     * each replace it. onApiResult reads its login type, and saveSocialUser reads its picture.
     */
    Trip user;
    // 1 while a Google sign-in is under way, 0 otherwise.
    int signInProgress;
    EditText phoneInput;
    EditText passwordInput;
    CheckBox showPasswordCheckBox;
    GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    private SignUpLoginReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the bar is optional: any exception is swallowed, so the layout still loads.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        // Initialised before this screen can dispatch any request.
        RequestHelper.initialize(getApplicationContext());
        // The SDK is initialised before the CallbackManager is created and registered. That
        // manager is what onActivityResult feeds.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        setContentView(R.layout.activity_signup_login);
        ((TextView) findViewById(R.id.actionbar_cityname)).setText("Login");
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.showPassword);
        phoneInput.addTextChangedListener(new SignUpLoginPhoneWatcher(this));
        showPasswordCheckBox.setOnCheckedChangeListener(new SignUpLoginPasswordToggleListener(this));
        // The activity's own onClick handles back, OK, sign-up, forgot-password and Facebook taps.
        // Google goes through a separate listener.
        findViewById(R.id.backbutton).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.signup).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(new SignUpLoginSubmitListener(this));
        // The client is built here but only connected by startGoogleResolution. Its callbacks
        // check signInProgress, so a connection the user did not start submits nothing.
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API).build();
        receiver = new SignUpLoginReceiver(this);
        // The action string must match the sender's exactly. The receiver is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.brinovex.android.fragments.SignUpLoginActivity"));
        try {
            // If the application is not an Analytics or the tracker fails, the screen view is just
            // not sent.
            com.google.android.gms.analytics.Tracker t = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
            t.setScreenName("Login Screen");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a connected client is disconnected, so the next Google tap connects afresh.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbutton:
                finish();
                break;
            case R.id.ok:
                // The phone is trimmed before checking and sending, but the password is sent as
                // typed, so its spaces count.
                String phone = phoneInput.getText().toString().trim();
                // The checks stop at the first failure, in this order: phone format, a non-empty
                // password, then connectivity. A request goes out only when all three pass.
                if (!NetworkUtils.isValidPhone(phone)) {
                    showToast(this, "Enter Valid Phone Number");
                } else if (passwordInput.getText().length() == 0) {
                    showToast(this, "Enter Password");
                } else if (!NetworkUtils.isOnline(this)) {
                    showToast(this, getResources().getString(R.string.network_error_msg));
                } else {
                    trackEvent(R.id.ok, "LOGIN", "LOGIN", "LOGIN");
                    // Login type 0 marks a phone login, so a failed reply shows the server status
                    // instead of opening sign-up.
                    user = new Trip();
                    user.setPhone(phone);
                    user.setPassword(passwordInput.getText().toString());
                    user.setLoginType(0);
                    // Hidden at the top of onApiResult for any reply.
                    showProgress("Login");
                    new AccountHandler(this, this).dispatch(14, user);
                }
                break;
            case R.id.signup:
                // Sign-up takes the fields unchecked so its form starts filled; the phone may be
                // empty.
                user = new Trip();
                user.setPhone(phoneInput.getText().toString().trim());
                user.setPassword(passwordInput.getText().toString());
                openSignUp();
                break;
            case R.id.forgot_password:
                // The OTP request needs a valid phone and a connection. Case 32 of onApiResult
                // then opens ForgotPasswordActivity with the phone.
                if (!NetworkUtils.isValidPhone(phoneInput.getText().toString().trim())) {
                    showToast(this, "Enter Valid Phone Number");
                } else if (NetworkUtils.isOnline(this)) {
                    showProgress("Sending OTP");
                    new PasswordService(this, this).dispatch(32, phoneInput.getText().toString().trim());
                } else {
                    showToast(this, getResources().getString(R.string.network_error_msg));
                }
                break;
            case R.id.login_button:
                // Asks Facebook for profile and email read permissions; the outcome returns
                // through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
        }
    }

    /**
     * Static, long-duration toast shared by every error path on this screen.
     */
    static void showToast(SignUpLoginActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    // Connects the Google client; its callbacks log the device's account in.
    void startGoogleResolution() {
        trackEvent(R.id.google_login, "GOOGLE", "GOOGLE", "GOOGLE");
        // Set before connect() so that onConnected accepts this attempt.
        signInProgress = 1;
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Ignores connections not started by startGoogleResolution. Clearing the flag makes one
        // attempt submit only once.
        if (signInProgress != 1) {
            return;
        }
        signInProgress = 0;
        Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        user = new Trip();
        // The account name serves as the email. Login type 1 marks a social login, so an account
        // the server does not know is sent to sign-up.
        user.setEmail(Plus.AccountApi.getAccountName(googleApiClient));
        user.setSocialId(person.getId());
        user.setName(person.getDisplayName());
        user.setPictureUrl(person.getImage().getUrl());
        user.setLoginType(1);
        showProgress("Login");
        new AccountHandler(this, this).dispatch(14, user);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only a failure during a user-started sign-in shows the dialog.
        if (signInProgress == 1) {
            new AlertDialog.Builder(this)
                    .setMessage("Google sign-in is not available on this phone")
                    .setPositiveButton("OK", new SignUpLoginDialogClickListener(this))
                    .setOnCancelListener(new SignUpLoginCancelListener(this))
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook CallbackManager, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onApiResult(RequestResult result) {
        // Hidden first, because every reply, success or not, ends the wait.
        hideProgress();
        switch (result.getStatusCode()) {
            case 14:
                UserResponse response = (UserResponse) result.getData();
                // Success needs status "success" in any case and a non-zero exist. For example,
                // "SUCCESS" with exist 0 opens sign-up for a Google user (type 1) but only toasts
                // "SUCCESS" for a phone user (type 0).
                if ("success".equalsIgnoreCase(response.getStatus()) && response.getExist() != 0) {
                    saveSocialUser(response);
                } else if (user.getLoginType() == 1) {
                    // A social user the server does not know signs up with the fields filled.
                    openSignUp();
                } else {
                    showToast(this, response.getStatus());
                }
                break;
            case 32:
                // Concatenating with "" turns null data into the text "null", which then falls to
                // the toast.
                if ("success".equalsIgnoreCase("" + result.getData())) {
                    Intent intent = new Intent(this, ForgotPasswordActivity.class);
                    // The phone is read again from the field when the reply arrives.
                    intent.putExtra("phonenumber", phoneInput.getText().toString().trim());
                    startActivity(intent);
                } else {
                    showToast(this, "" + result.getData());
                }
                break;
        }
    }

    /**
     * Needs user to be set. The city extra this screen was started with, or null, goes into the
     * Trip passed as "user".
     */
    private void openSignUp() {
        // The city the user registers from.
        user.setCity(getIntent().getStringExtra("city"));
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    // The user confirmed by OTP after signing up.
    void saveGoogleUser(Trip trip, String userId) {
        // The server id is passed in apart from the Trip. The rest comes from the Trip the user
        // signed up with.
        saveUser(trip.getName(), trip.getEmail(), trip.getPhone(), userId, trip.getPictureUrl());
    }

    void saveSocialUser(UserResponse response) {
        // Name, email, phone and id come from the server reply; only the picture comes from the
        // local user. A phone login never sets a picture here, so it ends up stored as "".
        saveUser(response.getUsername(), response.getEmail(), response.getPhone(), response.getUserId(), user.getPictureUrl());
    }

    private void saveUser(String name, String email, String phone, String userId, String picture) {
        PreferenceHelper.saveString(this, "username", name);
        PreferenceHelper.saveString(this, "email", email);
        PreferenceHelper.saveString(this, "mobilenumber", phone);
        PreferenceHelper.saveString(this, "userid", userId);
        // TextUtils.isEmpty covers both null and "", so a missing picture is always stored as "".
        PreferenceHelper.saveString(this, "profilepic", TextUtils.isEmpty(picture) ? "" : picture);
        // One who came from a booking row goes on to book.
        if (getIntent().hasExtra("tsfdetails")) {
            Intent intent = new Intent(this, TSFbookingActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }

    /**
     * The location callbacks required by LocationActivity are unused on this screen and do
     * nothing.
     */
    @Override
    public void onSearchReady() {
    }

    @Override
    public void onLocationReady() {
    }

    @Override
    public void onLocationUpdate(Location location, boolean draw) {
    }

    @Override
    protected void onLocationStatus(boolean status) {
    }

    @Override
    protected void onStatusText(String textStatus) {
    }

    @Override
    protected void onLocationFailed() {
    }
}
