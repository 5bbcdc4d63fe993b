/*
 * Handles a tap on a suggestion under the origin field of a LocationActivity. It fills and
 * restyles the field, hides the suggestion and GPS views, and sets toSuggestion to true only when
 * the prediction type is establishment. It then reruns field validation. Only when the text
 * differs from the previous origin pick does it hide the keyboard, store the pick and start a
 * GeocodeTask.
 */
package com.framework.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.brinovex.android.R;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;

class FromSuggestionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LocationActivity owner;

    FromSuggestionClickListener(LocationActivity locationActivity) {
        this.owner = locationActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String itemPressed = (String) parent.getItemAtPosition(position);

        // The field's adapter must be a PlacesAutocompleteAdapter; it gives the prediction type
        // for the same position that was tapped.
        PlacesAutocompleteAdapter adapter = (PlacesAutocompleteAdapter) owner.fromEdit.getAdapter();
        String predicttionType = adapter.getPredictionType(position);

        // Passing false as the filter argument keeps the new text from filtering and reopening the
        // suggestion list.
        owner.fromEdit.setText(itemPressed, false);
        owner.fromEdit.setBackgroundColor(owner.getResources().getColor(R.color.x_bg));
        owner.fromEdit.setTextColor(owner.getResources().getColor(R.color.x_text));
        owner.suggestionLayout.setVisibility(View.GONE);

        if (!predicttionType.equals("establishment")) {
            owner.toSuggestion = false;
        } else {
            owner.toSuggestion = true;
        }

        owner.gpsFromView.setVisibility(View.GONE);

        owner.gpsRequested = false;
        owner.fromEdit.clearFocus();
        owner.validateFields();

        // Picking the same text twice in a row skips the geocode, so a repeated tap starts no new
        // task.
        if (!itemPressed.equals(owner.lastFromSelection)) {

            if (owner.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 2);
            }

            owner.lastFromSelection = itemPressed;

            GeocodeTask geocodeTask = new GeocodeTask(owner, owner.getApplicationContext());
            geocodeTask.execute("");
        }
        // Focus moves to a different view; if the origin field regained focus, onFocusChange would
        // clear its text.
        owner.findViewById(R.id.top_xtoy).requestFocus();
    }
}
