/*
 * Filters the city list dialog as the user types, matching case-insensitively by substring, and
 * refreshes the adapter after each edit.
 */
package com.brinovex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinovex.android.adapter.CityListAdapter;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    private final ArrayList items;
    private final CityListAdapter adapter;
    final MainActivity activity;

    SearchTextWatcher(MainActivity mainActivity, ArrayList list, CityListAdapter cityListAdapter) {
        this.activity = mainActivity;
        this.items = list;
        this.adapter = cityListAdapter;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        activity.searchText = s.toString();
        // Lowercasing both sides makes matching case-insensitive.
        activity.searchText = activity.searchText.toLowerCase();

        if(activity.searchText.length()>0){
            // The activity's shared list is reused, so it is cleared before each refill.
            activity.recentSearches.clear();
            int pos =0;
            // With items Delhi and Mumbai, typing "MU" keeps only Mumbai.
            for(String cityName: (ArrayList<String>)items){
                if(cityName.toLowerCase().contains(activity.searchText)){
                  // pos tracks the loop index, so this adds the same string as cityName.
                  activity.recentSearches.add((String)items.get(pos)) ;
                }
                pos++;
            }

            adapter.setCities(activity.recentSearches);
        }else{
            // Empty text restores the full list.
            adapter.setCities(items);
        }
        adapter.notifyDataSetChanged();
    }
}
