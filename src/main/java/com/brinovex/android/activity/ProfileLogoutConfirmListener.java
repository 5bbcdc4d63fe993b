/*
 * Confirms logout. It saves an empty string under the ACCESS_TOKEN_VALUE_ola preference key in
 * place of the stored value, then dismisses the dialog and finishes the profile activity.
 */
package com.brinovex.android.activity;

import android.app.Dialog;
import android.view.View;

import com.brinovex.android.prefs.PreferenceHelper;

class ProfileLogoutConfirmListener implements View.OnClickListener{
    final ProfileEditActivity activity;
    private final Dialog dialog;

    ProfileLogoutConfirmListener(ProfileEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Uses the application context, so the write does not depend on the activity that is about
        // to finish.
        PreferenceHelper.saveString(activity.getApplicationContext(), "ACCESS_TOKEN_VALUE_ola", "");
        dialog.dismiss();
        activity.finish();
    }
}
