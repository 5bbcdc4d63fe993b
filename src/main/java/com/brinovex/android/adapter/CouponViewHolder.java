/*
 * Holds a coupon row's code text, description and operator thumbnail for OfferAdapter. Only the
 * code text is clickable; its listener reads this holder's adapter and current position.
 */
package com.brinovex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovex.android.R;

public class CouponViewHolder extends RecyclerView.ViewHolder {

	final OfferAdapter adapter;

	protected TextView couponCode;
	protected TextView offerDisc;

	protected ImageView cabThumb;

	public CouponViewHolder(OfferAdapter this$0, View itemView) {
		super(itemView);
		this.adapter = this$0;
		couponCode = (TextView) itemView.findViewById(R.id.couppon_code);
		offerDisc = (TextView) itemView.findViewById(R.id.offer_disc);
		cabThumb = (ImageView) itemView.findViewById(R.id.cabThumb);

		couponCode.setOnClickListener(new CouponClickListener(this));

	}

}
