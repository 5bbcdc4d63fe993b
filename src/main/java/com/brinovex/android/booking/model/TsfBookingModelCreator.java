/*
 * Parcelable creator that rebuilds a TsfBookingModel from a parcel through its Parcel constructor.
 * The untyped createFromParcel and newArray forward to typed methods that return TsfBookingModel
 * instances and arrays.
 */
package com.brinovex.android.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

class TsfBookingModelCreator implements Parcelable.Creator {

    TsfBookingModelCreator() {
    }

    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    public Object[] newArray(int size) {
        return newModelArray(size);
    }

    public TsfBookingModel createModel(Parcel in) {
        return new TsfBookingModel(in);
    }

    public TsfBookingModel[] newModelArray(int size) {
        return new TsfBookingModel[size];
    }
}
