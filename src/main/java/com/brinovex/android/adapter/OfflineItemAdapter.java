/*
 * Lists cab operators by name in a RecyclerView, one inflated row each. The row holder's click
 * listener reads items and activity from this adapter. setItems replaces the list contents in
 * place without sending a change notification, so the caller has to notify the adapter.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.model.CabOperator;

import java.util.ArrayList;

public class OfflineItemAdapter extends RecyclerView.Adapter<OfflineItemViewHolder> {

	MainActivity activity;
	ArrayList<CabOperator> items;

	@Override
	public void onBindViewHolder(OfflineItemViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public OfflineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public OfflineItemAdapter(MainActivity mainActivity) {
		this.activity = mainActivity;
		// The list is created once and afterwards only cleared and refilled, so holders that keep
		// this adapter always read its current contents.
		items = new ArrayList<CabOperator>();
	}

	public void setItems(ArrayList<CabOperator> data) {
		items.clear();
		if(data != null){
			items.addAll(data);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void bindItem(OfflineItemViewHolder holder, int position){
		CabOperator cabOperator = items.get(position);
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		holder.cabName.setText(cabOperator.getName() + "");
	}

	public OfflineItemViewHolder createItemHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offlineitem, parent, false);
		return new OfflineItemViewHolder(this, v);
	}
}
