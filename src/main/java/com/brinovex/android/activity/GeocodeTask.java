/*
 * Background task that turns the two typed place names into full address strings before a cab
 * search. onPreExecute shows progress. doInBackground geocodes fromEdit and toEdit with the device
 * Geocoder and writes the results straight into MainActivity.fromQuery and toQuery. onPostExecute
 * fills any query still null with the raw typed text and calls searchCheapest. A query already
 * non-null on entry is not looked up again.
 */
package com.brinovex.android.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.brinovex.android.prefs.NetworkUtils;

import java.util.List;
import java.util.Locale;

public class GeocodeTask extends AsyncTask<String, Object, String> {
	final MainActivity mainActivity;
	Context context;
	
	public GeocodeTask(MainActivity activity, Context context){
		super();
		mainActivity = activity;
		this.context = context;
	}
	
	protected void onPreExecute() {
        super.onPreExecute();
        mainActivity.showProgress("Searching \ncheapest cabs");
    }
	
	@Override
    protected String doInBackground(String... params) {
        String responseString = null;
        responseString = resolveAddresses(params);
        return responseString;
    }

    /**
     * Returns null on every path. Results travel only through the two MainActivity fields. Every
     * exception, Throwable included, is swallowed, so onPostExecute still runs with whatever was
     * set.
     */
    protected String resolveAddresses(String... params) {
        try {
            List<Address> addresses = null;
            final Geocoder geocoder = new Geocoder(context,
                    Locale.getDefault());
            if (mainActivity.fromQuery == null) {

                try {
                    // Asks for up to 5 matches but only the first is used.
                    addresses = geocoder
                            .getFromLocationName(mainActivity.fromEdit
                                    .getText().toString(), 5);
                    // With no match, the typed text itself becomes the query.
                    if (addresses == null || addresses.size() == 0) {
                        mainActivity.fromQuery = mainActivity.fromEdit
                                .getText().toString();
                    }
                } catch (final Exception ex) {
                }
                // If the lookup threw, addresses is null. If it came back empty, get(0) throws.
                // Both are caught, so fromQuery stays null or keeps the typed text set above.
                try {
                    final Address firstAddress = addresses.get(0);
                    String address = firstAddress.getAddressLine(0);
                    for (int i = 1; i <= firstAddress.getMaxAddressLineIndex(); i++) {
                        if (!NetworkUtils.isBlank(firstAddress
                                .getAddressLine(i))) {
                            address += "," + firstAddress.getAddressLine(i);
                        }

                    }
                    mainActivity.fromQuery = address;

                } catch (final Exception e) {
                }
            }
            if (mainActivity.toQuery == null) {
                // A failed lookup below must not leave the from lookup's matches in the list.
                addresses = null;
                // This outer try catches only IllegalArgumentException. Other exceptions reach the
                // Throwable catch and skip the rest of the method.
                try {
                    try {
                        addresses = geocoder.getFromLocationName(
                                mainActivity.toEdit
                                        .getText().toString(),
                                5);
                        if (addresses == null || addresses.size() == 0) {
                            mainActivity.toQuery = mainActivity.toEdit
                                    .getText().toString();
                        }
                    } catch (final Exception ex) {
                    }
                    // Here an empty or null list is checked up front instead of being left to
                    // throw.
                    if (addresses != null && addresses.size() != 0) {
                        final Address secondAddress = addresses.get(0);
                        String address1 = secondAddress.getAddressLine(0);
                        // Same comma join as the from address, applied to the first to match.
                        for (int i = 1; i <= secondAddress
                                .getMaxAddressLineIndex(); i++) {
                            if (!NetworkUtils.isBlank(secondAddress
                                    .getAddressLine(i))) {
                                address1 += "," + secondAddress.getAddressLine(i);
                            }
                        }
                        mainActivity.toQuery = address1;

                    }
                } catch (final IllegalArgumentException e) {
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
    
    protected void onPostExecute(String result) {
        applyResults(result);
    }

    /**
     * Runs on the UI thread after doInBackground. Any query still null becomes the typed text, so
     * searchCheapest always gets two non-null strings.
     */
    protected void applyResults(String result) {
        if (mainActivity.fromQuery == null)
            mainActivity.fromQuery = mainActivity.fromEdit.getText()
                    .toString();
        if (mainActivity.toQuery == null)
            mainActivity.toQuery = mainActivity.toEdit.getText()
                    .toString();
        mainActivity.searchCheapest(mainActivity.fromQuery,
                mainActivity.toQuery);
    }

}
