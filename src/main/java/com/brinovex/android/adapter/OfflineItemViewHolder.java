/*
 * Holds an operator row's name view and makes the whole row clickable. The row's listener gets
 * this holder, so at click time it can read the adapter and the row's position.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovex.android.R;

public class OfflineItemViewHolder extends RecyclerView.ViewHolder {

	final OfflineItemAdapter adapter;

	protected TextView cabName;

	public OfflineItemViewHolder(OfflineItemAdapter offlineItemAdapter, View itemView) {
		super(itemView);
		adapter = offlineItemAdapter;
		cabName = (TextView) itemView.findViewById(R.id.cabName);

		itemView.setOnClickListener(new OfflineItemClickListener(this));
	}
}
