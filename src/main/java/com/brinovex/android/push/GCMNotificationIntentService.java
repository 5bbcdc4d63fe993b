/*
 * Turns a wakeful intent from GcmBroadcastReceiver into one notification, but only for GCM data
 * messages that have extras. The "message" extra becomes the text. If that text ends with "tap to
 * update" (any case), tapping opens the market listing for the com.brinovex.android package;
 * otherwise it opens SplashActivity. Both branches post with id 0, so each push replaces the one
 * before. completeWakefulIntent runs on every path that returns, releasing the wake lock the
 * receiver took.
 */
package com.brinovex.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brinovex.android.R;
import com.brinovex.android.activity.SplashActivity;

public class GCMNotificationIntentService extends IntentService {
    private NotificationManager notificationManager;

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();

        GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
        String messageType = googleCloudMessaging.getMessageType(intent);

        // Send-error, deleted and other non-message types are skipped, but they still reach
        // completeWakefulIntent below.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            // Concatenating with "" turns a missing "message" value into the literal text "null",
            // so showNotification always gets a non-null string.
            showNotification(extras.get("message") + "");
        }

        // This pairs with the receiver's startWakefulService call and must run after the work is
        // done.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(String msg) {

        // Only the update branch uses this field; the other branch fetches its own local
        // NotificationManager.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification : R.drawable.notification_taxy)
                        .setContentTitle("Cabapp - One app for all cabs")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setContentText(msg);

        //Creating notification Intent object on selecting notification.

        if (!TextUtils.isEmpty(msg) && msg.toLowerCase().endsWith("tap to update")) {
            // The market scheme asks the store app to open the details page for this package id.
            Uri marketUri = Uri.parse("market://details?id=" + "com.brinovex.android");
            Intent updateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(updateAppIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and
            // refreshes its extras rather than creating a new one per push.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            Notification notification = mBuilder.build();
            // These flags are ORed into the built Notification, so they add to whatever the
            // builder set rather than replacing it.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(0, notification);

            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // This one-second vibration is issued directly and is separate from the notification's
            // own vibration settings.
            vibrator.vibrate(1000);

        } else {
            // This covers every other text, including an empty one, and launches SplashActivity
            // with the "ispush" extra set to true.
            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
            notificationIntent.putExtra("ispush", true);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Notification notification = mBuilder.build();
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);

            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
        }
    }
}
