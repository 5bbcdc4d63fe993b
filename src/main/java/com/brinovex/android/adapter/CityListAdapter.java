/*
 * Feeds a list of city names into list rows, one name per row from a replaceable ArrayList. Each
 * row is inflated once and then recycled through a CityViewHolder stored in the view's tag, so a
 * scrolled-back row only has its text reset.
 */
package com.brinovex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovex.android.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> cities;

    public CityListAdapter(Context context, ArrayList<String> cities) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cities = cities;
    }

    /**
     * Only swaps the reference; the list redraws when the caller notifies the adapter.
     */
    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows rather than failing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated and its TextView
        // is looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clitylist_row, null);
            holder = new CityViewHolder(this);
            holder.cityText = (TextView) convertView.findViewById(R.id.cityText);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        String cityName = (String) getItem(position);
        // On a null name the row keeps whatever text it was last bound with.
        if (cityName != null) {
            holder.cityText.setText(cityName);
        }

        return convertView;
    }
}
