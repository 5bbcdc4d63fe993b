/*
 * Handles a city pick from the city list dialog: it hides the swipe-refresh layout, marks the
 * nearby controls selected, and stores the chosen name as the activity's default city. Both place
 * autocomplete adapters are then re-centred on that city's first airport, after which the dialog
 * closes and the activity's shown flag is cleared.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.brinovex.android.R;
import com.brinovex.android.adapter.CityListAdapter;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;
import com.brinovex.android.cabs.CityAirports;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    private final Dialog dialog;
    private final CityListAdapter adapter;

    ItemSelectListener(MainActivity mainActivity, CityListAdapter cityListAdapter, Dialog dialog) {
        this.activity = mainActivity;
        this.adapter = cityListAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);
        activity. nearestButton .setSelected(true);
        activity.nearbyLayout.setSelected(true);
        // The adapter returns the city name at the tapped position.
        activity.defaultCity = (String)adapter.getItem(position);
        // The next two statements take the city's first airport coordinates, so getAirports must
        // return a non-empty list for this name or get(0) throws.
        activity.onStatusText(activity.defaultCity);
        ((PlacesAutocompleteAdapter)activity.fromEdit.getAdapter()).setLocation(CityAirports.getAirports(activity.defaultCity).get(0).getLatitude(), CityAirports.getAirports(activity.defaultCity).get(0).getLongitude(),activity.isXiaomiDevice());
        ((PlacesAutocompleteAdapter)activity.toEdit.getAdapter()).setLocation(CityAirports.getAirports(activity.defaultCity).get(0).getLatitude(), CityAirports.getAirports(activity.defaultCity).get(0).getLongitude(),activity.isXiaomiDevice());
        dialog.dismiss();
        // Cleared so the activity knows the city dialog is no longer on screen.
        activity.cityDialogShown =false;
    }
}
