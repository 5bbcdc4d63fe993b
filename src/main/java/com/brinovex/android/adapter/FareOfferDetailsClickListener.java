/*
 * Opens the offer dialog for a fare row, reaching the adapter's offers list through the holder it
 * was built with.
 */
package com.brinovex.android.adapter;

import android.view.View;

class FareOfferDetailsClickListener implements View.OnClickListener {
    final FareViewHolder holder;

    FareOfferDetailsClickListener(FareViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Opens the offer dialog for the row at its current position.
        holder.adapter.showOfferDialog(holder.adapter.offers.get(holder.getPosition()));
    }
}
