/*
 * Drawer toggle that, on each open or close, asks the activity to rebuild its options menu after
 * the base class updates the toggle state.
 */
package com.brinovex.android.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * The activity is passed twice, once typed as MainActivity for the menu call and once to the
     * base constructor.
     */
    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawable, int open, int close) {
        super(activity, drawerLayout, drawable, open, close);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The base call runs first so the toggle state is updated before the menu is rebuilt.
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
}
