/*
 * Checkbox handler that stores the inverse of the checked state under "isFirstTimeAlert", so a
 * checked box saves false.
 */
package com.brinovex.android.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class FirstTimeAlertListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;
    private final SharedPreferences pref;

    FirstTimeAlertListener(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        this.activity = mainActivity;
        this.pref = sharedPreferences;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirstTimeAlert", !isChecked);
        // commit writes synchronously on the calling thread before the listener returns.
        editor.commit();
    }

}
