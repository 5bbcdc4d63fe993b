package com.brinovex.android.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brinovex.android.R;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    KeyboardVisibilityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Example: screen 2000 px and r.bottom 1200 gives a keypad of 800. That exceeds 300, which
        // is 15% of 2000, so the keyboard counts as open.
        Rect r = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.rootLayout.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > screenHeight * 0.15) {
            // 0.15 ratio is perhaps enough to determine keypad height.

            if (activity.editIcon .getVisibility() != View.VISIBLE && activity.toEdit.getText().toString().length() <= 5) {
                activity.editIcon.setVisibility(View.VISIBLE);
                activity.toEdit.setHint("");
            }

            activity.suggestionLayout.setVisibility (View.VISIBLE);

        } else {
            // keyboard is closed
            activity.editIcon.setVisibility(View.GONE);
            activity.toEdit.setHint(activity.getResources().getString(R.string.to_edit_hint));
            activity.suggestionLayout.setVisibility (View.GONE);
        }

    }
}
