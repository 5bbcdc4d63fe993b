/*
 * Toggles the activity's navigation drawer from a button: an open drawer is closed, a closed one
 * is opened.
 */
package com.brinovex.android.activity;

import android.view.View;

import com.brinovex.android.R;

class DrawerToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerToggleClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if(activity. drawerLayout .isDrawerOpen(activity. findViewById(R.id.drawerView) ))
            activity. drawerLayout.closeDrawer(activity.findViewById(R.id.drawerView));
        else {
            // The soft keyboard is hidden before the drawer opens, so it is not left up over the
            // drawer.
            activity. hideKeyboard();
            activity. drawerLayout.openDrawer(activity.findViewById(R.id.drawerView));
        }
    }
}
