/*
 * Supplies the fixed rows of the navigation menu from two parallel static arrays of icon and
 * title. Row views are recycled through a NavItemViewHolder kept in each view's tag. Only the row
 * at index 1 shows a count badge, taken from offerCount.
 */
package com.brinovex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovex.android.R;

public class NavItemAdapter extends BaseAdapter {

    /**
     * ICONS and TITLES are matched by index and getCount uses TITLES.length, so both arrays must
     * stay the same length and order. Adding a title without an icon would throw in getView.
     */
    private static final int[] ICONS = {R.drawable.booking_history, R.drawable.offers_icon, R.drawable.phone, R.drawable.schedule_later, R.drawable.star_icon, R.drawable.share, R.drawable.feedback, R.drawable.disclaimer};
    private static final String[] TITLES = {"Booking History", "Offers", "Call Booking", "Schedule Search", "Rate us", "Tell a friend", "Leave feedback", "Disclaimer"};

    private LayoutInflater inflater;
    /**
     * Read only when a row is bound, so a new value from setOfferCount appears the next time the
     * list rebinds.
     */
    private int offerCount;

    public NavItemAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; callers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nav_item_row, null);
            holder = new NavItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.navImage);
            holder.title = (TextView) convertView.findViewById(R.id.navText);
            holder.offerText = (TextView) convertView.findViewById(R.id.offerText);
            convertView.setTag(holder);
        } else {
            holder = (NavItemViewHolder) convertView.getTag();
        }
        holder.title.setText(TITLES[position]);
        holder.icon.setImageResource(ICONS[position]);
        // Index 1 is the "Offers" title. A recycled view that once showed the badge has it hidden
        // again in the else branch.
        if (position == 1) {
            holder.offerText.setText("" + offerCount);
            holder.offerText.setVisibility(View.VISIBLE);
        } else holder.offerText.setVisibility(View.GONE);
        return convertView;
    }
}
