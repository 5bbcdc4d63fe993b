/*
 * Turns a coordinate into an address on a background thread, then writes that address into the
 * LocationActivity's fields and views on the UI thread. doInBackground passes its first argument
 * to reverseGeocode, and onPostExecute hands the result to showAddress. The task shares state only
 * through the activity. It sets currentAddress, addressText, subAdminArea, toSuggestion and
 * gpsRequested, and it clears geocodeTask at the end. A null address still clears currentAddress
 * and geocodeTask but leaves the views untouched.
 */
package com.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinovex.android.R;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;
import com.brinovex.android.prefs.NetworkUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Represents asynchronous reverse geocoding task to transform a location (containing coordinates) to a specific address
 */
public class ReverseGeocodeTask extends AsyncTask {
    Context context;
    final LocationActivity activity;

    @Override
    protected Object doInBackground(Object... location) {
        // Only the first argument is read, and it must be a Location or the cast throws.
        return this.reverseGeocode((Location) location[0]);
    }

    @Override
    protected void onPostExecute(Object address) {
        this.showAddress((Address) address);
    }

    public ReverseGeocodeTask(LocationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Asks for up to five candidates. Returns null when the geocoder throws an I/O error, rejects
     * the coordinates, or finds nothing.
     */
    protected Address reverseGeocode(Location... location) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Location loc = location[0];

        List<Address> addresses = null;
        try {
            // The IllegalArgumentException case covers a latitude or longitude outside its valid
            // range.
            addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 5);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }catch (IllegalArgumentException e){
            return null;
        }
        if (addresses == null || addresses.size() <= 0) {
            return null;
        }
        // First non-null result wins
        for (Address address : addresses) {
            if (address != null) {
                return address;
            }
        }
        return null;
    }

    protected void showAddress(Address address) {
       try {
           // Set before the null check, so a failed lookup also clears any earlier address.
           activity.currentAddress = address;
           if (address != null) {
               // Lines are joined with commas and blank ones are skipped, so lines
               // ["A", "", "B", "C"] give "A,B,C".
               activity.addressText = address.getAddressLine(0);
               for (int i = 1; i <= address.getMaxAddressLineIndex(); ++i) {
                   if (!NetworkUtils.isBlank(address.getAddressLine(i)))
                       activity.addressText = activity.addressText + "," + address.getAddressLine(i);
               }
               if (!NetworkUtils.isBlank(activity.addressText)) {
                   // Passing false to setText fills the field without triggering the autocomplete
                   // dropdown's filtering.
                   activity.fromEdit.setText(activity.addressText, false);
                   activity.fromEdit.setBackgroundColor(activity.getResources().getColor(R.color.x_bg));
                   activity.fromEdit.setTextColor(activity.getResources().getColor(R.color.x_text));
                   activity.suggestionLayout.setVisibility(View.GONE);
                   activity.subAdminArea = address.getSubAdminArea();
                   activity.onSearchReady();
               }
               // Progress stays visible while nearest is selected, unless the GPS branch below
               // hides it.
               if(!((TextView)activity.findViewById(R.id.nearest)).isSelected())
               activity.hideProgress();

               // If the GPS pick view is showing, the address becomes the pickup and the activity
               // gets the location update. Otherwise the locality goes to the status line and both
               // autocomplete adapters are centred on this point.
               if (activity.gpsFromView.getVisibility() == View.VISIBLE) {

                    activity.fromEdit.setText(activity.addressText, false);
                   activity.fromEdit.setBackgroundColor(activity.getResources().getColor(R.color.x_bg));
                   activity.fromEdit.setTextColor(activity.getResources().getColor(R.color.white_color));
                   activity.suggestionLayout.setVisibility(View.GONE);
                   activity.toSuggestion = false;

                   activity.gpsFromView.setVisibility(View.GONE);
                   activity.hideProgress();
                   activity.onLocationUpdate(activity.currentLocation, false);
               }else {
                   String text = NetworkUtils.formatAddress(address);
                   // With no locality the method returns here, so focus handling, gpsRequested and
                   // geocodeTask are left unchanged.
                   if (text == null)
                       return;

                   activity.onStatusText(text);
                   ((PlacesAutocompleteAdapter) activity.fromEdit.getAdapter()).setLocation(address.getLatitude(), address.getLongitude(), activity.isXiaomiDevice());
                   ((PlacesAutocompleteAdapter) activity.toEdit.getAdapter()).setLocation(address.getLatitude(), address.getLongitude(), activity.isXiaomiDevice());
               }
               // When the destination field lacks focus, the pickup is filled in. An empty
               // destination then takes focus if cheapest is selected; otherwise the fields are
               // validated.
               if(!activity.toFieldFocused) {
                   activity.fromEdit.setText(activity.addressText, false);
                   activity.fromEdit.setBackgroundColor(activity.getResources().getColor(R.color.x_bg));
                   activity.fromEdit.setTextColor(activity.getResources().getColor(R.color.x_text));
                   activity.gpsFromView.setVisibility(View.GONE);
                   activity.suggestionLayout.setVisibility(View.GONE);

                   if(activity.toEdit.getText().toString().length()==0 && ((TextView)activity.findViewById(R.id.cheapest)).isSelected()) {
                       activity.toEdit.requestFocus();
                       InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                       imm.showSoftInput(activity.toEdit, InputMethodManager.SHOW_FORCED);
                       imm.toggleSoftInput(0, 0);
                   }
                   else
                       activity.validateFields();

               }
               else
               {
                    // With the destination focused, an empty pickup takes focus unless nearest is
                    // selected; otherwise the fields are validated.
                    if(activity.fromEdit.getText().toString().length()==0 && !((TextView)activity.findViewById(R.id.nearest)).isSelected()){
                        activity.fromEdit.requestFocus();
                        InputMethodManager imManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imManager != null) {
                            imManager.showSoftInput(activity.fromEdit, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                   else
                        activity.validateFields();
               }

               activity.gpsRequested = false;
           }
           // Reached for null and non-null addresses alike, unless an exception or the early
           // return came first.
           activity.geocodeTask = null;
       }catch (Exception e){

       }
    }
}
