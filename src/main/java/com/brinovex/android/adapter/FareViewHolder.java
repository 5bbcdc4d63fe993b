/*
 * Finds a fare row's views once and attaches three listeners, each built with this holder. Through
 * the holder's adapter field they reach the CabAdapter's data and dialogs.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovex.android.R;

/**
 * Row holder for the cab list. The book, row and offer-details listeners are wired once per
 * holder. Each listener looks its cab up through getPosition() at click time, so a recycled holder
 * always acts on the row it currently shows.
 */
public final class FareViewHolder extends RecyclerView.ViewHolder {
    ImageView cabThumb;
    TextView cabName, fare, eta, gotoApp, offerDetails, rupya, surgeFactor;
    ImageView offer;
    /**
     * Kept so the listeners built with this holder can reach the adapter.
     */
    final CabAdapter adapter;

    public FareViewHolder(final CabAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        cabName = (TextView) view.findViewById(R.id.cabName);
        fare = (TextView) view.findViewById(R.id.fare);
        eta = (TextView) view.findViewById(R.id.eta);
        cabThumb = (ImageView) view.findViewById(R.id.cabThumb);
        gotoApp = (TextView) view.findViewById(R.id.gotoapp);
        offer = (ImageView) view.findViewById(R.id.offer);
        offerDetails = (TextView) view.findViewById(R.id.offerDetails);
        surgeFactor = (TextView) view.findViewById(R.id.surgeFactor);
        rupya = (TextView) view.findViewById(R.id.rupya);
        // Listeners are set here, not in binding. Every id they use must exist in the row layout,
        // or setOnClickListener throws on null.
        gotoApp.setOnClickListener(new BookNowClickListener(this));
        view.setOnClickListener(new RowClickListener(this, view));
        offerDetails.setOnClickListener(new FareOfferDetailsClickListener(this));
    }
}
