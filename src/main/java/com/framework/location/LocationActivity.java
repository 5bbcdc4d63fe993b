/*
 * Base activity for screens with an origin and a destination field backed by place autocomplete,
 * which also finds the device location through the Google Play services fused location API.
 * onCreate builds the API client. checkGps then either shows a progress dialog and connects, or
 * shows the GPS dialog when no usable provider is on. onConnected takes the last known location
 * and requests updates; each fix in onLocationChanged starts a ReverseGeocodeTask and removes the
 * updates, while an 18-second LocationTimeout shows an error dialog if no location has arrived.
 * Request results come in through onResult and are posted to the UI thread before onApiResult sees
 * them, and onResume/onPause drive the app's session timer.
 */
package com.framework.location;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.callback.ResultCallback;
import com.framework.network.RequestResult;
import com.framework.session.SessionApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;

public abstract class LocationActivity extends ActionBarActivity
        implements  View.OnClickListener, View.OnFocusChangeListener,
        ResultCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public RelativeLayout suggestionLayout;
    public AutoCompleteTextView toEdit, fromEdit;
    /**
     * Shown only when the destination field gains focus; hidden when the origin field gains focus
     * or a destination is picked.
     */
    public ImageView editIcon;
    /**
     * Each id is reset to null whenever its own field gains focus.
     */
    public String fromPlaceId, toPlaceId;
    public Location currentLocation;
    public String searchText = "";
    public String fromLabel, toLabel;
    // The reverse-geocoded address of the last fix, and its district.
    public String addressText, subAdminArea;

    protected Address currentAddress;
    protected LocationManager locationManager;
    /**
     * Reused for a new fix only while its status is still PENDING; see onLocationChanged.
     */
    protected ReverseGeocodeTask geocodeTask;
    protected String processingMessage = "Processing...";
    /**
     * The destination pick listener sets fromSuggestion, and it is cleared when the destination
     * field gains focus; the origin listener and origin field do the same for toSuggestion. Each
     * is true only when the picked prediction type is establishment.
     */
    protected boolean fromSuggestion;
    protected boolean toSuggestion;
    /**
     * Stops showGpsDialog from opening a second dialog. The Not Now handler resets it, and
     * showLocationErrorDialog also sets it.
     */
    protected boolean gpsDialogShown = false;
    /**
     * True after the GPS view is tapped; suggestion picks and focus changes clear it, and the Not
     * Now handler reads it.
     */
    protected boolean gpsRequested;
    protected GoogleApiClient locationClient;

    /**
     * Total and interval are both 18000 ms, so it acts only once, in onFinish. Every
     * connectLocationClient call starts it, and onStop cancels it only when the client is
     * connected.
     */
    private CountDownTimer locationTimeout = new LocationTimeout(this, 18000, 18000);
    private String className = getClass().getSimpleName();
    /**
     * Text of the last origin pick that started a geocode; picking the same text again is not
     * geocoded.
     */
    protected String lastFromSelection;
    TextView gpsFromView;
    /**
     * Created on first use by showProgress and reused for every later message.
     */
    ProgressDialog progressDialog;

    /**
     * True when the destination field was the last of the two fields to gain focus.
     */
    protected boolean toFieldFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is only built here. Nothing connects until connectLocationClient runs, and
        // this activity gets both the connection and the failure callbacks.
        locationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Starts the 18-second timeout before connecting. If currentLocation is still null when the
     * timeout ends, the error dialog appears even if the connect never calls back.
     */
    protected void connectLocationClient() {
        locationTimeout.start();

        if (locationClient != null) {
            locationClient.connect();

            // When isConnected() already reports true, updates start here instead of from
            // onConnected(Bundle).
            if (locationClient.isConnected()) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Asks for a fix every 1000 ms, and no faster, at the priority constant passed in.
     */
    protected LocationRequest createLocationRequest(int priority) {
        LocationRequest locationRequest = new LocationRequest();

        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(priority);

        return locationRequest;
    }

    /**
     * Must run after the content view is set and before any focus, click or validation callback,
     * since those use the views found here. checkGps and onActivityResult also need the
     * LocationManager fetched at the end.
     */
    public void initViews() {

        fromEdit = (AutoCompleteTextView) findViewById(R.id.from_edit);
        toEdit = (AutoCompleteTextView) findViewById(R.id.to_edit);
        gpsFromView = (TextView) findViewById(R.id.gps_from);
        editIcon = (ImageView)findViewById(R.id.edit_icon);
        gpsFromView.setOnClickListener(this);


        toEdit.setAdapter(new PlacesAutocompleteAdapter(this, R.layout.customspinner));
        toEdit.setOnItemClickListener(new ToSuggestionClickListener(this));

        fromEdit = (AutoCompleteTextView) findViewById(R.id.from_edit);
        fromEdit.setAdapter(new PlacesAutocompleteAdapter(this, R.layout.customspinner));
        fromEdit.setOnItemClickListener(new FromSuggestionClickListener(this));

        toEdit.setOnFocusChangeListener(this);
        fromEdit.setOnFocusChangeListener(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * On a device with a GPS receiver, either the GPS or the network provider being on is enough;
     * without a receiver, only the network provider counts. For example, GPS off and network on
     * passes on both kinds of device, while both off shows the GPS dialog instead of connecting.
     */
    protected void checkGps() {

        if (this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_LOCATION_GPS)) {
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                showGpsDialog();
            else {
                showProgress("Location...");
                connectLocationClient();
            }
        } else {
            if (!locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                showGpsDialog();
            else {
                connectLocationClient();
                showProgress("Location...");
            }
        }
    }

    /**
     * Acts only when the Application is a SessionApplication. If its timer fired while the
     * activity was away (more than 2000 ms after onPause), onSessionActive runs. The session is
     * stopped in either case, which resets the flag to false.
     */
    protected void onResume() {
        super.onResume();


        Application app = this.getApplication();

        if (app instanceof SessionApplication) {

            SessionApplication sessionApp = (SessionApplication) app;

            if (sessionApp.getActive()) {

                this.onSessionActive();

            }

            sessionApp.stopSession();
        }
    }

    /**
     * Hook for subclasses, called from onResume after the app was away long enough for the session
     * timer to fire; empty by default.
     */
    protected void onSessionActive() {


    }


    /**
     * Starts the 2000 ms session timer that onResume later checks and stops.
     */
    protected void onPause() {
        super.onPause();


        Application app = this.getApplication();

        if (app instanceof SessionApplication) {

            SessionApplication sessionApp = (SessionApplication) app;
            sessionApp.startSession();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * May be called from any thread. Once the activity is finishing the result is dropped;
     * otherwise a ResultPoster carries it to handleResult on the UI thread.
     */
    public final void onResult(RequestResult result) {
        if (this.isFinishing()) return;

        this.runOnUiThread(new ResultPoster(this, result));
    }

    /**
     * Hands the result to the subclass on the UI thread. Any exception from onApiResult is caught
     * here and not rethrown.
     */
    public final void handleResult(RequestResult result) {
        try {
            this.onApiResult(result);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it updates the message of the single
     * dialog and calls show only when the dialog is hidden, so repeated calls never stack dialogs.
     */
    public void showProgress(String message) {

        if (!this.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, and KeyDismissListener consumes the camera and search keys, so
                // the user cannot close it with Back.
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new KeyDismissListener(this));
            }

            progressDialog.setMessage(message);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog was ever created or the dialog is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Acts only when one of the two fields gains focus; losing focus does nothing. The first block
     * sets the edit icon and the destination hint. The second clears and restyles the focused
     * field and resets its place id, suggestion flag and gpsRequested, records which field has
     * focus, and revalidates. The keyboard is then toggled for either field.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.to_edit || v.getId() == R.id.from_edit) {
            if(hasFocus){
                if(v.getId() == R.id.to_edit){
                    editIcon.setVisibility(View.VISIBLE);
                    toEdit.setHint("");
                }else{
                    editIcon.setVisibility(View.GONE);
                    toEdit.setHint(getResources().getString(R.string.to_edit_hint));
                }
                if(v.getId() == R.id.from_edit){
                    editIcon.setVisibility(View.GONE);
                    toEdit.setHint(getResources().getString(R.string.to_edit_hint));
                }
            }
            if (hasFocus) {

                if (v.getId() == R.id.to_edit) {

                    toEdit.setText("");
                    toEdit.setBackgroundColor(this.getResources().getColor(R.color.white_color));
                    toEdit.setTextColor(this.getResources().getColor(R.color.detailScreentext));
                    toPlaceId = null;
                    fromSuggestion = false;
                    toEdit.requestFocus();
                    // A getVisibility() value other than 0 (VISIBLE) means the city name view is
                    // hidden or gone, and then the GPS view is hidden too.
                    if (findViewById(R.id.actionbar_cityname1).getVisibility() != 0) {
                        gpsFromView.setVisibility(View.GONE);
                    }
                    gpsRequested = false;
                    toFieldFocused = true;
                    validateFields();

                } else if (v.getId() == R.id.from_edit) {
                    fromEdit.setText("");
                    fromEdit.setBackgroundColor(this.getResources().getColor(R.color.white_color));
                    fromEdit.setTextColor(this.getResources().getColor(R.color.black));
                    toSuggestion = false;
                    fromPlaceId = null;


                    // For the origin field, the GPS view follows the city name view: it is shown
                    // only while that view is VISIBLE.
                    if (findViewById(R.id.actionbar_cityname1).getVisibility() != 0) {
                        gpsFromView.setVisibility(View.GONE);
                    } else {
                        gpsFromView.setVisibility(View.VISIBLE);
                    }

                    gpsRequested = false;
                    TextView nearestTaxi = (TextView) findViewById(R.id.nearest);
                    // Focus is requested again only when the nearest view is not selected.
                    if (!nearestTaxi.isSelected()) {
                        fromEdit.requestFocus();
                    }
                    toFieldFocused = false;
                    validateFields();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * If both fields are filled and equal ignoring case (for example "Airport" and "airport"),
     * only a toast is shown and onLocationStatus is not called. If the texts differ, the keyboard
     * is hidden and onLocationStatus(true) runs, but only when some view has focus. If either
     * field is empty, onLocationStatus(false) runs.
     */
    protected void validateFields() {

        if (fromEdit.getText().length() > 0 && toEdit.getText().length() > 0) {
            if (fromEdit.getText().toString().equalsIgnoreCase(toEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(), "To and From should be different", Toast.LENGTH_LONG).show();
            } else {
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);

                    onLocationStatus(true);
                }
            }
        } else {
            onLocationStatus(false);
        }
    }


    /**
     * Shows the dialog at most once, until the Not Now handler clears gpsDialogShown. Not Now is
     * the positive button (GpsLaterClickListener) and Yes is the negative one
     * (LocationSettingsListener).
     */
    protected synchronized void showGpsDialog() {

        if (!gpsDialogShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LocationActivity.this);

            builder.setCancelable(false);
            builder.setTitle("GPS not enabled");
            builder.setMessage("We suggest you switch on your GPS for a smooth experience");
            builder.setPositiveButton("Not Now", new GpsLaterClickListener(this));
            builder.setNegativeButton("Yes", new LocationSettingsListener(this));
            builder.create().show();

            gpsDialogShown = true;
        }

    }

    /**
     * LocationTimeout calls this when no location has arrived. Unlike showGpsDialog it does not
     * check gpsDialogShown, but it does set it, which blocks later GPS dialogs.
     */
    protected synchronized void showLocationErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle("Location Error");
        builder.setMessage("We are not able to detect your location. Please exit the app and try again");
        builder.setPositiveButton("No", new RetryClickListener(this));
        builder.setNegativeButton("Yes", new SplashRedirectListener(this));
        builder.create().show();

        gpsDialogShown = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 200 with RESULT_CANCELED rechecks the providers; any other pair calls
        // onLocationFailed.
        if (requestCode == 200 && resultCode == RESULT_CANCELED) {
            // If either provider is now on, the connect restarts together with the progress
            // dialog; if both are off, the location is reported as failed.
            if (locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager
                    .isProviderEnabled(LocationManager
                            .NETWORK_PROVIDER)) {

                connectLocationClient();
                showProgress("Location...");
            } else
                onLocationFailed();

        } else
            onLocationFailed();
    }


    @Override
    protected void onStart() {
        super.onStart();

        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);

        // The disconnect and the timer cancel happen only when the client is connected. A stop
        // during an unconnected attempt leaves the timer counting.
        if (locationClient != null && locationClient.isConnected()) {
            locationClient.disconnect();
            if (locationTimeout != null) {
                locationTimeout.cancel();
            }
        }
    }

    /**
     * Only the GPS view is handled; any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.gps_from:

                gpsRequested = true;
                // Clearing geocodeTask makes onLocationChanged build a new ReverseGeocodeTask on the
                // next fix.
                geocodeTask = null;
                checkGps();
                break;

            default:

                break;

        }
    }

    /**
     * Casts the Application to Analytics, so it throws ClassCastException for any other
     * application type. Sends an event hit with the given category, action and label to the
     * APP_TRACKER tracker.
     */
    public void trackEvent(int trackerType, String category, String action, String label) {
        Analytics analytics = (Analytics) getApplication();
        analytics.getTracker(TrackerType.APP_TRACKER).send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }


    /**
     * Sends an exception hit rather than an event. The description joins the parts with colons,
     * and value becomes the fatal flag. For example, ("Map", "Load", "Timeout", false) sends
     * "Map:Load:Timeout" as non-fatal.
     */
    public void trackEvent(String category, String action, String label, boolean value) {

        Analytics analytics = (Analytics) getApplication();
        analytics.getTracker(TrackerType.APP_TRACKER).send(
                new com.google.android.gms.analytics.HitBuilders.ExceptionBuilder()
                        .setDescription(category + ":" + action + ":" + label)
                        .setFatal(value)
                        .build());
    }

    /**
     * Keeps any location already received and falls back to the last known location only when
     * there is none. getLastLocation can return null, in which case the timeout can still fire.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (currentLocation == null) {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        }

        startLocationUpdates();
    }

    /**
     * Registers this activity for two requests on the same client, one at high accuracy and one at
     * balanced power, both at 1000 ms. With a null client it calls connectLocationClient instead.
     */
    private void startLocationUpdates() {
        if (locationClient != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(locationClient,
                    createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY), this);
            LocationServices.FusedLocationApi.requestLocationUpdates(locationClient,
                    createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY), this);
        } else
            connectLocationClient();
    }

    /**
     * Reconnects at once; onConnected then requests the updates again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        locationClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Stores each fix as currentLocation, even a null one, and starts reverse geocoding only for a
     * non-null fix. It then removes the updates, so no further fixes arrive until updates are
     * requested again. Exceptions from starting the task or removing the updates are caught here.
     */
    @Override
    public void onLocationChanged(Location location) {

        this.currentLocation = location;

        try {
            if (this.currentLocation != null) {
                // A task runs only once, so a fix that finds the last one started gets a new task.
                if (geocodeTask == null || geocodeTask.getStatus() != AsyncTask.Status.PENDING) {
                    geocodeTask = new ReverseGeocodeTask(this, getApplicationContext());
                }
                geocodeTask.execute(location);
            }
            removeLocationUpdates();
        } catch (Exception e) {

        }
    }

    // Removes this listener from the fused location updates.
    protected void removeLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
        } catch (Exception e) {

        }
    }

    public boolean isXiaomiDevice() {

        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");

    }

    public abstract void onSearchReady();

    public abstract void onLocationReady();

    public abstract void onLocationUpdate(Location location, boolean draw);

    /**
     * Called by validateFields: true when both fields hold different text and a view has focus,
     * false when either field is empty.
     */
    protected abstract void onLocationStatus(boolean status);

    protected abstract void onStatusText(String textStatus);

    /**
     * Gets each result on the UI thread through handleResult.
     */
    protected abstract void onApiResult(RequestResult result);

    /**
     * Called when the user picks Not Now without having requested GPS, when request code 200 comes
     * back with both providers off, and for any other activity result.
     */
    protected abstract void onLocationFailed();
}
