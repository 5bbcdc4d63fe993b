/*
 * Background task that registers with Google Cloud Messaging, storing the id on the activity, then
 * has the activity send device info on the UI thread.
 */
package com.brinovex.android.activity;

import android.os.AsyncTask;

import java.io.IOException;

class RegistrationTask extends AsyncTask<Void, Void, String> {
    final MainActivity activity;

    RegistrationTask(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerGcm(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        onRegistrationComplete(msg);
    }

    protected String registerGcm(Void... params){
        String	msg = "";
        try {

            // The client is created once and kept on the activity for later runs.
            if(activity.gcm==null)
                activity.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity.getApplicationContext());
            // register blocks on the network, which is why it runs in doInBackground.
            activity.gcmId = activity.gcm.register("YOUR_GCM_SENDER_ID");

        } catch (IOException ex) {
            // On failure the returned text carries the error and gcmId is not assigned.
            msg = "Error :" + ex.getMessage();
        }
        return msg;

    }

    /**
     * Runs whether registration succeeded or failed.
     */
    protected void onRegistrationComplete(String gcmId){
        activity. sendDeviceInfo();
    }
}
