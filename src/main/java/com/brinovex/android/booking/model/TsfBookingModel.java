/*
 * Holds one fare model as five strings, built either by parseBookingList from a JSON reply or from
 * a Parcel. writeToParcel and the Parcel constructor must keep the same order, cabType through
 * extraKmFare, or values land in the wrong fields. NearbyCabAdapter picks a model for a cab by
 * comparing category with the cab's fare type.
 */
package com.brinovex.android.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One TaxiForSure fare model: the cab type to book, the category it is listed under and its
 * rates. Passed to TSFbookingActivity as the "tsfdetails" extra.
 */
public class TsfBookingModel implements Parcelable {

    /**
     * Parcelable needs a public static field named CREATOR to rebuild the class from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TsfBookingModelCreator();

    private String cabType;
    private String category;
    private String baseFare;
    private String baseKm;
    private String extraKmFare;

    public TsfBookingModel() {
    }

    TsfBookingModel(Parcel in) {
        cabType = in.readString();
        category = in.readString();
        baseFare = in.readString();
        baseKm = in.readString();
        extraKmFare = in.readString();
    }

    /**
     * Parses the "fares" array of the fares reply. An entry missing a key is skipped.
     */
    public ArrayList<TsfBookingModel> parseBookingList(String json) throws Exception {
        ArrayList<TsfBookingModel> models = new ArrayList<TsfBookingModel>();
        JSONArray fares = new JSONObject(json).getJSONArray("fares");
        for (int index = 0; index < fares.length(); index++) {
            // Kept outside the try, so an entry that is not an object aborts the whole parse.
            JSONObject fare = fares.getJSONObject(index);
            try {
                TsfBookingModel model = new TsfBookingModel();
                model.cabType = fare.getString("car_type");
                model.category = fare.getString("category");
                model.baseFare = fare.getString("base_fare");
                model.baseKm = fare.getString("base_km");
                model.extraKmFare = fare.getString("extra_km_fare");
                models.add(model);
            } catch (Exception e) {
            }
        }
        return models;
    }

    public String getCabType() {
        return cabType;
    }

    public String getCategory() {
        return category;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getBaseKm() {
        return baseKm;
    }

    public String getExtraKmFare() {
        return extraKmFare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cabType);
        dest.writeString(category);
        dest.writeString(baseFare);
        dest.writeString(baseKm);
        dest.writeString(extraKmFare);
    }
}
