/*
 * Runs the autocomplete search for PlacesAutocompleteAdapter: fetches in performFiltering and
 * hands the list back to the adapter in publishResults.
 */
package com.brinovex.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class PlacesFilter extends Filter {
    final PlacesAutocompleteAdapter adapter;

    PlacesFilter(PlacesAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        ArrayList<String> predictions;
        // Input of fewer than three characters sends no request and yields an empty list. For
        // example, "ba" gives 0 results, while "ban" queries the service.
        if (constraint != null && constraint.length() > 2) {
            predictions = adapter.fetchPredictions(constraint.toString());
        } else {
            predictions = new ArrayList<>();
        }
        filterResults.values = predictions;
        filterResults.count = predictions == null ? 0 : predictions.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence,
                                  FilterResults filterResults) {
        adapter.predictions = (ArrayList<String>) filterResults.values;
        // A non-empty result redraws the list; an empty or null result invalidates it, which
        // closes the suggestion dropdown.
        if (filterResults != null && filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
