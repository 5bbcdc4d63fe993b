/*
 * Rewrites each received intent so it targets GCMNotificationIntentService in this package. It
 * then starts that service through startWakefulService, so a wake lock is held until the service
 * calls completeWakefulIntent. Finally it marks the broadcast result as RESULT_OK.
 */
package com.brinovex.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName componentName = new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName());

        // Starting the notification service, keeping the device awake
        startWakefulService(context, (intent.setComponent(componentName)));

        // Setting the result code
        setResultCode(Activity.RESULT_OK);
    }
}
