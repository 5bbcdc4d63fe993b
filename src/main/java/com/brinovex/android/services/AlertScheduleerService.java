/*
 * Looks up cabs near a given location and either posts an alert or reschedules itself.
 * onStartCommand sends request 8 through CabRequestHandler, and onResult handles the reply. When
 * cabs are found, or the try count is 6 or more, it posts a notification that opens MainActivity;
 * otherwise it sets an alarm to start itself again with the count raised by one, then stops. Only
 * the "currentLocation" and "alertmecount" extras carry state between tries; the two fields hold
 * them for the current run.
 */
package com.brinovex.android.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.framework.callback.ResultCallback;
import com.framework.request.RequestHelper;
import com.framework.network.RequestResult;
import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.data.CabList;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.request.CabRequestHandler;

import java.util.ArrayList;

public class AlertScheduleerService extends Service implements ResultCallback {

    private Location lastLocation;
    private int alertCount;

    @Override
    public IBinder onBind(Intent arg) {
        // Returning null means clients cannot bind; the service works only through startService
        // and alarms.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RequestHelper is set up here so it is ready before onStartCommand dispatches a request.
        RequestHelper.initialize(this.getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // When offline, no request is sent and no retry is scheduled, so the retry chain ends
            // here.
            if (NetworkUtils.isOnline(this.getApplicationContext())) {
                // A null intent throws here, and the catch then calls stopSelf.
                lastLocation = intent.getParcelableExtra("currentLocation");

                int alertMe = intent.getIntExtra("alertmecount", 0);

                // Taken from the intent: the service is recreated for every try.
                alertCount = alertMe;

                // Without a location, no request and no retry happen either.
                if (lastLocation != null) {
                    CabRequestHandler cabRequestHandler = new CabRequestHandler(this, this);
                    // The 8 passed here is the status code that onResult matches in case 8.
                    cabRequestHandler.dispatch(8, lastLocation);
                }
            }
        } catch (Exception e) {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void showAlertNotification(String contentText, ArrayList<Cab> cabs) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification : R.drawable.notification_taxy)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentTitle(contentText);

        //start activity when press the notification
        Intent notificationIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        // The searched location goes to MainActivity so it can open at the same place.
        notificationIntent.putExtra("location", lastLocation);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack builds the back stack from MainActivity's declared parents, so Back from
        // the launched screen goes up rather than leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setVibrate(new long[]{1000, 1000});

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Id 0 means a new alert replaces any earlier one from this service.
        notificationManager.notify(0, mBuilder.build());
    }

    @Override
    public void onResult(RequestResult result) {

        switch (result.getStatusCode()) {
            case 8:

                ArrayList<Cab> cabs = ((CabList) result.getData()).getCabs();

                // The retry delay is alertCount minutes: count 0 retries at once, 1 after 60,000
                // ms, and 5 after 300,000 ms. At count 6 the notification is posted whatever the
                // result. Status codes other than 8 do nothing and do not stop the service.
                if (alertCount < 6) {
                    if (cabs != null && cabs.size() != 0) {
                        showAlertNotification("Found " + cabs.size() + " cabs nearby. ", cabs);
                        stopSelf();
                    }
                    else {
                        scheduleAlarm(alertCount * 60 * 1000, true);
                        stopSelf();
                    }
                } else {
                    showAlertNotification("Found " + cabs.size() + " cabs nearby. ", cabs);
                    stopSelf();
                }
                break;
        }
    }

    public void scheduleAlarm(long timegap, boolean isRequestAgain) {
        Intent intent = new Intent(this, AlertScheduleerService.class);
        intent.putExtra("currentLocation", lastLocation);
        // The count is raised here, so the next run of onStartCommand sees one more try.
        intent.putExtra("alertmecount", alertCount + 1);
        // AlarmManager.set replaces any earlier alarm with an equal PendingIntent, so only one
        // retry is pending at a time; FLAG_UPDATE_CURRENT gives it this try's extras.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC expects a wall-clock time, so the gap is added to the current time
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + timegap, pendingIntent);
    }
}
