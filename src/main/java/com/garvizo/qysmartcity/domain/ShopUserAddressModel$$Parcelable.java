/*
 * Subclasses ShopUserAddressModel so an address can travel through Android's Parcel mechanism,
 * delegating reading, writing and copying to b.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class ShopUserAddressModel$$Parcelable extends ShopUserAddressModel implements Parcelable {
    public static final Parcelable.Creator<ShopUserAddressModel$$Parcelable> CREATOR = new Parcelable.Creator<ShopUserAddressModel$$Parcelable>() {
        @Override
        public ShopUserAddressModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ShopUserAddressModel$$Parcelable(parcel);
        }

        @Override
        public ShopUserAddressModel$$Parcelable[] newArray(int i) {
            return new ShopUserAddressModel$$Parcelable[i];
        }
    };
    /**
     * Rebuilds an instance from a Parcel by passing this and the parcel to b.b;
     * CREATOR.createFromParcel reaches this constructor.
     */
    public ShopUserAddressModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }
    /**
     * Wraps an existing ShopUserAddressModel by handing it and this to b.a.
     */
    public ShopUserAddressModel$$Parcelable(ShopUserAddressModel shopUserAddressModel) {
        b.a(shopUserAddressModel, this);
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
