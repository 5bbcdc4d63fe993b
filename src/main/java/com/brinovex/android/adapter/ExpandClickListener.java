/*
 * Expands one cab row at a time through the adapter's shared selectedPosition, where -1 means no
 * row is expanded.
 */
package com.brinovex.android.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
   final NearbyCabViewHolder holder;
   private final View itemView;

   ExpandClickListener(NearbyCabViewHolder holder, View itemView) {
      this.holder = holder;
      this.itemView = itemView;
   }

   @Override
   public void onClick(View view) {
      // Toggles the expanded row; rows far down the list are scrolled up by one row height
      if(this.holder.adapter.selectedPosition == this.holder.getPosition()) {
         this.holder.adapter.selectedPosition = -1;
      } else {
         this.holder.adapter.selectedPosition = this.holder.getPosition();
         // Tapping position 5 in a list of 8 scrolls by this row's height; position 3, or any tap
         // in a list of 4 items, does not scroll.
         if(this.holder.adapter.selectedPosition > 3 && this.holder.adapter.getItemCount() > 4) {
            this.holder.adapter.recyclerView.smoothScrollBy(0, this.itemView.getHeight());
         }
      }

      // A full refresh rebinds the row that was expanded before, so it collapses.
      this.holder.adapter.notifyDataSetChanged();
   }
}
