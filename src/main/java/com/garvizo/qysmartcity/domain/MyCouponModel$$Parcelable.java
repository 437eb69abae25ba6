/*
 * Lets a MyCouponModel travel through an Android Parcel, for example between screens, by
 * subclassing it and implementing Parcelable. Reading and writing are handed to methods of b, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class MyCouponModel$$Parcelable extends MyCouponModel implements Parcelable {
    /**
     * Android requires a public static CREATOR on every Parcelable to recreate objects. Renaming
     * or removing it breaks unparcelling at runtime, not at compile time.
     */
    public static final Parcelable.Creator<MyCouponModel$$Parcelable> CREATOR = new Parcelable.Creator<MyCouponModel$$Parcelable>() {
        @Override
        public MyCouponModel$$Parcelable createFromParcel(Parcel parcel) {
            return new MyCouponModel$$Parcelable(parcel);
        }

        @Override
        public MyCouponModel$$Parcelable[] newArray(int i) {
            return new MyCouponModel$$Parcelable[i];
        }
    };

    public MyCouponModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }

    /**
     * Builds a parcelable instance from an existing plain MyCouponModel, so a coupon already in
     * hand can be sent without rebuilding it by hand.
     */
    public MyCouponModel$$Parcelable(MyCouponModel myCouponModel) {
        b.a(myCouponModel, this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        b.a(this, parcel);
    }

    /**
     * Returns 0 because the object marks no special contents, such as file descriptors, in the
     * Parcelable contract.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
