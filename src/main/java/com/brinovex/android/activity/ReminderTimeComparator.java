/*
 * Sorts bookings newest first by booking time: for times 100 and 200, compare returns 1, so 200
 * comes first.
 */
package com.brinovex.android.activity;

import com.brinovex.android.model.Booking;

import java.util.Comparator;

class ReminderTimeComparator implements Comparator<Object> {
    final MainActivity activity;

    ReminderTimeComparator(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to Booking; any other type throws ClassCastException.
        int comp =   Long .compare(((Booking)rhs).getBookingTime(),((Booking)lhs).getBookingTime());
        return comp;
    }
}
