package com.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brinovex.android.R;

import java.util.List;
import java.util.Locale;

/**
 * Forward geocodes the activity's addressText into currentLocation on a background thread, then
 * calls onLocationReady on the UI thread, or shows why the lookup failed.
 */
public class GeocodeTask extends AsyncTask {
    final LocationActivity activity;
    Context context;


    @Override
    protected Object doInBackground(Object... addresses) {
        return this.geocodeAddress((String) addresses[0]);
    }

    @Override
    protected void onPostExecute(Object address) {
        this.onGeocodeDone((String) address);
    }

    public GeocodeTask(LocationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Skipped when a progress dialog is already showing, so only one is opened.
        if(activity.progressDialog==null || !activity.progressDialog.isShowing())
            activity.showProgress("Searching cabs");
    }

    // Resolves the activity's address text into its current location
    protected String geocodeAddress(String... address) {

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            String currentAddress = activity.addressText;
            try {
                if (currentAddress != null) {
                    // The address argument is not used; the query is activity.addressText. Up to 5
                    // matches are asked for and only the first is used.
                    List<Address> locations = geocoder.getFromLocationName(activity.addressText, 5);
                    if (locations != null && locations.size() > 0) {
                        // An existing Location is changed in place, so every holder of that object
                        // sees the new coordinates.
                        if (activity.currentLocation != null) {
                            activity.currentLocation.setLatitude(locations.get(0).getLatitude());
                            activity.currentLocation.setLongitude(locations.get(0).getLongitude());
                        } else {
                            activity.currentLocation = new Location(LocationManager.PASSIVE_PROVIDER);
                            activity.currentLocation.setLatitude(locations.get(0).getLatitude());
                            activity.currentLocation.setLongitude(locations.get(0).getLongitude());
                        }
                    }
                }
            } catch (Exception e) {
                // The lookup failed: the message goes to onGeocodeDone in place of a search.
                return context.getString(R.string.network_error_msg);
            }
        } catch (Throwable e) {
        }
        // Returns null when the lookup ran. With no match, currentLocation is left as it was, and
        // onLocationReady still runs.
        return null;
    }


    protected void onGeocodeDone(String address) {
        if (address != null) {
            activity.hideProgress();
            Toast.makeText(context, address, Toast.LENGTH_LONG).show();
            return;
        }
        activity.onLocationReady();
        return;


    }
}
