/*
 * Save button for the reminder dialog: it builds a time from the date and time pickers, rejects
 * times not in the future, and otherwise schedules the alarm, records the time on the activity,
 * closes the dialog and logs an event.
 */
package com.brinovex.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brinovex.android.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

class SaveReminderListener implements View.OnClickListener {
    final MainActivity activity;
    private final AlertDialog dialog;
    private final View view;

    SaveReminderListener(MainActivity mainActivity, View v, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.view = v;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {

        DatePicker dpt = (DatePicker) view.findViewById(R.id.date_picker);
        TimePicker time =(TimePicker)view.findViewById(R.id.time_picker);
        // DatePicker months are zero-based like Calendar's, so they pass straight through; seconds
        // and milliseconds are zero.
        Calendar calendar = new GregorianCalendar(dpt.getYear(), dpt.getMonth(), dpt.getDayOfMonth(),time.getCurrentHour(), time.getCurrentMinute());

        // Because seconds are zero, at 10:30:20 choosing 10:30 gives 10:30:00 and is rejected.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            Toast.makeText(activity.getApplicationContext(),
                    "Enter Correct time", Toast.LENGTH_LONG).show();
        }
        else{
            // The alarm is scheduled before the time is stored on the activity.
            activity.scheduleAlarm(calendar.getTimeInMillis(),false);
            activity.scheduledTime = calendar.getTimeInMillis();
            dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(),
                    "Reminder saved", Toast.LENGTH_LONG).show();
            activity. trackEvent(R.id.date_time_set, "Reminder saved","Reminder saved" , "Reminder saved");
        }
    }
}
