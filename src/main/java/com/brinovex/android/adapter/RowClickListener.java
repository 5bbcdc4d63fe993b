/*
 * Toggles which fare row is expanded by storing its position in the adapter's selectedPosition,
 * where -1 means no row is selected.
 */
package com.brinovex.android.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    private final View view;
    final FareViewHolder holder;

    RowClickListener(FareViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.selectedPosition == holder.getPosition()) {
            holder.adapter.selectedPosition = -1;
        } else {
            holder.adapter.selectedPosition = holder.getPosition();
            // Selecting index 4 or later in a list of more than four rows scrolls down by one row
            // height so the expanded row stays in view. For example, tapping index 5 of 8 scrolls,
            // while tapping index 3 does not.
            if (holder.adapter.selectedPosition > 3
                    && holder.adapter.getItemCount() > 4)
                holder.adapter.recyclerView.smoothScrollBy(0, view.getHeight());
        }
        // Rebinding every row lets the previously expanded row collapse as well.
        holder.adapter.notifyDataSetChanged();
    }
}
