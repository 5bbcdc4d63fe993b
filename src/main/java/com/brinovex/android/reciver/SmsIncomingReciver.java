/*
 * Scans the PDUs of each SMS broadcast. From messages whose sender address contains "-taxyap" (any
 * case), it takes the first four consecutive digits. The code is stored in the static
 * verificationCode field, and a local broadcast with the fragment-named action tells listeners to
 * read that field. Nothing is passed in the broadcast itself, so the static field is the only
 * channel.
 */
package com.brinovex.android.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsIncomingReciver extends BroadcastReceiver {

    final SmsManager smsManager = SmsManager.getDefault();

    public static String verificationCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        // The field is cleared first so a code from an earlier SMS is never reported again;
        // listeners see null when nothing matched.
        SmsIncomingReciver.verificationCode = null;
        String verificationCode = null;
        // Any exception, such as a missing "pdus" entry, is swallowed; a code found before the
        // failure is still stored and the broadcast is still sent.
        try {
            if (bundle != null) {
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                // Each PDU is checked on its own, and a later match overwrites an earlier one, so
                // the last matching PDU wins.
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    // Only a matching code from the expected sender is kept
                    if (phoneNumber != null && phoneNumber.toLowerCase().contains("-TAXYAP".toLowerCase())) {
                        // The empty alternative matches anywhere, so this finds any four digits in
                        // a row: in "OTP 123456" the result is "1234".
                        Pattern p = Pattern.compile("(|^)\\d{4}");
                        if (message != null) {
                            Matcher m = p.matcher(message);
                            if (m.find()) {
                                verificationCode = m.group(0);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // This assigns the static field through the instance reference, copying the local result
        // out.
        this.verificationCode = verificationCode;

        Intent isReceive = new Intent("com.brinovex.android.fragments.OTFvarificationFragment");
        LocalBroadcastManager.getInstance(context).sendBroadcast(isReceive);
    }
}
