/*
 * Fills a booking result from a JSON reply and returns itself, so it can be created and parsed in
 * one expression. Fields are read only when the top-level status equals "success", ignoring case,
 * and only from the response_data object; otherwise nothing changes. Each field is read in its own
 * try block, so a missing or mistyped key leaves just that field at its earlier value (null or
 * false on a new object) while the rest still load.
 */
package com.brinovex.android.booking.model;

import org.json.JSONObject;

public class BookingResponse {

    private String bookingId;
    private String driverName;
    private String vehicleNumber;
    private String driverNumber;
    private boolean bookingConfirmed;
    private boolean waiting;
    private String statusMessage;

    public BookingResponse parse(String response) {
        try {
            JSONObject jsonObjectResult = new JSONObject(response);
            // getString throws when status is absent, and the outer catch turns that into
            // returning the object unchanged.
            if (jsonObjectResult.getString("status") != null && jsonObjectResult.getString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject;
                try {
                    jsonObject = jsonObjectResult.getJSONObject("response_data");
                } catch (Exception e) {
                    jsonObject = null;
                }
                if (jsonObject == null) {
                    return this;
                }
                try {
                    this.bookingId = jsonObject.getString("booking_id");
                } catch (Exception e2) {
                }
                try {
                    this.driverName = jsonObject.getString("driver_name");
                } catch (Exception e3) {
                }
                try {
                    this.vehicleNumber = jsonObject.getString("vehicle_number");
                } catch (Exception e4) {
                }
                try {
                    this.driverNumber = jsonObject.getString("driver_number");
                } catch (Exception e5) {
                }
                try {
                    this.bookingConfirmed = jsonObject.getBoolean("booking_confirmed");
                } catch (Exception e6) {
                }
                try {
                    this.waiting = jsonObject.getBoolean("wait");
                } catch (Exception e7) {
                }
                // Reading status_message is the last step, so both branches simply return the
                // filled object.
                try {
                    this.statusMessage = jsonObject.getString("status_message");
                    return this;
                } catch (Exception e8) {
                    return this;
                }
            }
        } catch (Exception e9) {
        }
        return this;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public boolean isBookingConfirmed() {
        return bookingConfirmed;
    }

    public boolean isWaiting() {
        return waiting;
    }
}
