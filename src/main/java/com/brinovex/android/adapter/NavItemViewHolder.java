/*
 * Caches a navigation row's icon, title and offer-count views so a recycled row skips the view
 * lookups.
 */
package com.brinovex.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NavItemViewHolder {
    ImageView icon;
    TextView title, offerText;
    final NavItemAdapter adapter;

    NavItemViewHolder(NavItemAdapter adapter) {
        this.adapter = adapter;
    }
}
