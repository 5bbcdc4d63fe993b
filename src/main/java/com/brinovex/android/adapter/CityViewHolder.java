/*
 * Caches a city row's TextView so a recycled row skips the view lookup.
 */
package com.brinovex.android.adapter;

import android.widget.TextView;

class CityViewHolder {
    TextView cityText;
    final CityListAdapter adapter;

    CityViewHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }
}
