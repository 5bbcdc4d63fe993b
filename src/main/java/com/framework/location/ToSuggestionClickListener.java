/*
 * Handles a tap on a destination suggestion. It fills and restyles the destination field, hides
 * the suggestion layout and edit icon, and sets fromSuggestion to true only when the prediction
 * type is establishment. It then clears gpsRequested, revalidates the fields and moves focus away.
 * Unlike the origin listener, it starts no geocoding.
 */
package com.framework.location;

import android.view.View;
import android.widget.AdapterView;

import com.brinovex.android.R;
import com.brinovex.android.adapter.PlacesAutocompleteAdapter;

class ToSuggestionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LocationActivity owner;

    ToSuggestionClickListener(LocationActivity locationActivity) {
        this.owner = locationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String itemPressed = (String) parent.getItemAtPosition(position);
        PlacesAutocompleteAdapter adapter = (PlacesAutocompleteAdapter) owner.toEdit.getAdapter();
        String predicttionType = adapter.getPredictionType(position);

        // false keeps the new text from filtering and reopening the list.
        owner.toEdit.setText(itemPressed, false);
        owner.toEdit.setBackgroundColor(owner.getResources().getColor(R.color.selectedBg));
        owner.toEdit.setTextColor(owner.getResources().getColor(R.color.newtextclr));
        owner.suggestionLayout.setVisibility(View.GONE);
        owner.editIcon.setVisibility(View.GONE);
        if (!predicttionType.equals("establishment")) {
            owner.fromSuggestion = false;
        } else {
            owner.fromSuggestion = true;
        }
        owner.gpsRequested = false;
        owner.validateFields();
        owner.findViewById(R.id.top_xtoy).requestFocus();
    }
}
