/*
 * Makes AddBankCardModel able to travel in an Android Parcel by subclassing it, so an instance can
 * stand wherever the model is expected. All copying is handed to b.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class AddBankCardModel$$Parcelable extends AddBankCardModel implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<AddBankCardModel$$Parcelable> CREATOR = new Parcelable.Creator<AddBankCardModel$$Parcelable>() {
        @Override
        public AddBankCardModel$$Parcelable createFromParcel(Parcel parcel) {
            return new AddBankCardModel$$Parcelable(parcel);
        }

        @Override
        public AddBankCardModel$$Parcelable[] newArray(int i) {
            return new AddBankCardModel$$Parcelable[i];
        }
    };

    public AddBankCardModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }

    /**
     * Wraps an existing model so it can be put into a Bundle or Intent.
     */
    public AddBankCardModel$$Parcelable(AddBankCardModel addBankCardModel) {
        b.a(addBankCardModel, this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        b.a(this, parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
