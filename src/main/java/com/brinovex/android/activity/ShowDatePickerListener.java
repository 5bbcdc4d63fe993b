/*
 * Click handler that swaps the layout from the today view to the full date picker.
 */
package com.brinovex.android.activity;

import android.view.View;

import com.brinovex.android.R;

class ShowDatePickerListener implements View.OnClickListener {
    final MainActivity activity;
    private final View view;

    ShowDatePickerListener(MainActivity mainActivity, View layout) {
        this.activity = mainActivity;
        this.view = layout;
    }

    @Override
    public void onClick(View v) {
        // Only visibility changes; the picker keeps its selected date.
        view.findViewById(R.id.date_picker).setVisibility(View.VISIBLE);
        view.findViewById(R.id.todaycalanderlayout).setVisibility(View.GONE);
    }
}
