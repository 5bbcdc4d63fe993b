/*
 * Starts the app. onCreate dispatches the config request and has the settings API check
 * high-accuracy location, with LocationSettingsResultCallback deciding what follows. A settings
 * resolution returns in onActivityResult, which either rebuilds and connects the location client
 * or counts as a failure. The first fix and a failure both start the same timer. lastLocation
 * keeps only the first fix, and onDestroy sets destroyed and cancels the timer.
 */
package com.brinovex.android.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.brinovex.android.R;
import com.brinovex.android.request.NewApiHandler;
import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Launcher. Checks the location settings, waits for a fix while the app config loads, then hands
 * the fix to MainActivity. Without a fix MainActivity is opened without one and asks for a city.
 */
public class SplashActivity extends LocationActivity {
    /**
     * onActivityResult accepts a settings resolution only under this request code.
     */
    static final int REQUEST_LOCATION_SETTINGS = 1000;

    boolean destroyed;
    Location lastLocation;
    // The location settings resolution is offered only once.
    boolean locationRequested;
    private SplashCountDownTimer timer = new SplashCountDownTimer(this, 1500, 1500);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        RequestHelper.initialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        new NewApiHandler(this, this).dispatch(0, null);
        // locationClient is inherited from LocationActivity. The check runs alongside the config
        // request, not after it.
        LocationServices.SettingsApi.checkLocationSettings(locationClient, new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .setAlwaysShow(true).build())
                .setResultCallback(new LocationSettingsResultCallback(this));
    }

    /**
     * Replaces the inherited locationClient with one for LocationServices, with this activity
     * receiving its callbacks.
     */
    void buildApiClient() {
        locationClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    void connectOrRequestLocation() {
        connectLocationClient();
    }

    /**
     * Static so it can be called with the activity from outside. A null location leaves out the
     * "location" extra, and finish drops the splash from the back stack.
     */
    static void navigateToMain(SplashActivity activity, Location location) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (location != null) {
            intent.putExtra("location", location);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // After the base class connects, a location it already holds is fed through
        // onLocationChanged, so a cached fix starts the timer without waiting for an update.
        super.onConnected(bundle);
        if (currentLocation != null) {
            onLocationChanged(currentLocation);
        }
    }

    // The first fix starts the timer that moves on to MainActivity.
    @Override
    public void onLocationChanged(Location location) {
        // lastLocation stays set after the first fix, so later fixes, including a repeat from
        // onConnected, are ignored. Removing updates stops new ones from arriving.
        if (location != null && lastLocation == null) {
            currentLocation = location;
            lastLocation = location;
            removeLocationUpdates();
            timer.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including the user declining the settings change, counts as a failed
        // location.
        if (requestCode == REQUEST_LOCATION_SETTINGS && resultCode == RESULT_OK) {
            buildApiClient();
            connectOrRequestLocation();
        } else {
            onLocationFailed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer whichever path started it.
        destroyed = true;
        timer.cancel();
        super.onDestroy();
    }

    // Without a fix MainActivity opens with none and offers the city list.
    @Override
    protected void onLocationFailed() {
        // Starts the same timer a fix would, with lastLocation left null.
        timer.start();
    }

    /**
     * The config reply needs no handling on this screen.
     */
    @Override
    protected void onApiResult(RequestResult result) {
    }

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
}
