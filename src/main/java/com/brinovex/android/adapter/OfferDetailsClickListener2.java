package com.brinovex.android.adapter;

import android.view.View;

class OfferDetailsClickListener2 implements View.OnClickListener {
    final CabViewHolder2 holder;

    OfferDetailsClickListener2(CabViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Opens the offer dialog for the row at its current position.
        holder.adapter.showOfferDialog(holder.adapter.offers.get(holder.getPosition()));
    }
}
