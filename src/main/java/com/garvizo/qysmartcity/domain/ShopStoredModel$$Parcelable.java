/*
 * Subclasses ShopStoredModel so it can travel through Android's Parcel mechanism, handing every
 * read, write and copy to methods of b.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class ShopStoredModel$$Parcelable extends ShopStoredModel implements Parcelable {
    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<ShopStoredModel$$Parcelable> CREATOR = new Parcelable.Creator<ShopStoredModel$$Parcelable>() {
        @Override
        public ShopStoredModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ShopStoredModel$$Parcelable(parcel);
        }

        @Override
        public ShopStoredModel$$Parcelable[] newArray(int i) {
            return new ShopStoredModel$$Parcelable[i];
        }
    };
    public ShopStoredModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }
    public ShopStoredModel$$Parcelable(ShopStoredModel shopStoredModel) {
        b.a(shopStoredModel, this);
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
