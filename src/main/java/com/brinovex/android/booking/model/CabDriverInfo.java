/*
 * Parses a driver and cab description from a JSON string into this object and returns it for
 * chaining. Each key is read separately, so an absent key keeps its field's existing value (null
 * for text, 0 for eta and coordinates on a new object). Text that is not JSON at all leaves every
 * field untouched.
 */
package com.brinovex.android.booking.model;

import org.json.JSONObject;

public class CabDriverInfo {

    private String crn;
    private String driverName;
    private String driverNumber;
    private String cabNumber;
    private String carModel;
    private int eta;
    private double driverLat;
    private double driverLng;

    public String getCrn() {
        return crn;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public String getCabNumber() {
        return cabNumber;
    }

    public String getCarModel() {
        return carModel;
    }

    public CabDriverInfo parse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            try {
                // getString converts a non-string JSON value, such as a number, to its text form
                // rather than failing.
                this.crn = jsonObject.getString("crn");
            } catch (Exception e) {
            }
            try {
                this.driverName = jsonObject.getString("driver_name");
            } catch (Exception e2) {
            }
            try {
                this.cabNumber = jsonObject.getString("cab_number");
            } catch (Exception e3) {
            }
            try {
                this.driverNumber = jsonObject.getString("driver_number");
            } catch (Exception e4) {
            }
            try {
                this.carModel = jsonObject.getString("car_model");
            } catch (Exception e5) {
            }
            try {
                // getInt and getDouble accept numbers and numeric strings; anything else throws,
                // and the field keeps its old value.
                this.eta = jsonObject.getInt("eta");
            } catch (Exception e6) {
            }
            try {
                this.driverLat = jsonObject.getDouble("driver_lat");
            } catch (Exception e7) {
            }
            try {
                this.driverLng = jsonObject.getDouble("driver_lng");
            } catch (Exception e8) {
            }
        } catch (Exception e9) {
        }
        return this;
    }
}
