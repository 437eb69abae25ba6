/*
 * Wraps BankCardModel as an Android Parcelable so it can be written to and rebuilt from a Parcel.
 * Each path calls a static method on b, and the class adds no fields of its own.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class BankCardModel$$Parcelable extends BankCardModel implements Parcelable {

    /**
     * Android finds this public static CREATOR field by name when rebuilding objects;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<BankCardModel$$Parcelable> CREATOR = new Parcelable.Creator<BankCardModel$$Parcelable>() {

        @Override
        public BankCardModel$$Parcelable createFromParcel(Parcel source) {
            return new BankCardModel$$Parcelable(source);
        }

        @Override
        public BankCardModel$$Parcelable[] newArray(int size) {
            return new BankCardModel$$Parcelable[size];
        }
    };

    public BankCardModel$$Parcelable(Parcel p) {
        super();
        b.b(this, p);
    }

    public BankCardModel$$Parcelable(BankCardModel bankCardModel) {
        super();
        b.a(bankCardModel, this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        b.a(this, parcel);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
