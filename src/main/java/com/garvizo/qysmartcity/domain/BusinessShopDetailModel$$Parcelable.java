/*
 * Subclass of BusinessShopDetailModel that implements Android Parcelable, so shop details can go
 * into an Intent or Bundle and still be used as the model. The copying is handed to b.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class BusinessShopDetailModel$$Parcelable extends BusinessShopDetailModel implements Parcelable {
    /**
     * Called by Android to rebuild instances from a Parcel; the field must be named CREATOR.
     */
    public static final Parcelable.Creator<BusinessShopDetailModel$$Parcelable> CREATOR = new Parcelable.Creator<BusinessShopDetailModel$$Parcelable>() {
        @Override
        public BusinessShopDetailModel$$Parcelable createFromParcel(Parcel parcel) {
            return new BusinessShopDetailModel$$Parcelable(parcel);
        }

        @Override
        public BusinessShopDetailModel$$Parcelable[] newArray(int i) {
            return new BusinessShopDetailModel$$Parcelable[i];
        }
    };

    public BusinessShopDetailModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }

    public BusinessShopDetailModel$$Parcelable(BusinessShopDetailModel businessShopDetailModel) {
        b.a(businessShopDetailModel, this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        b.a(this, parcel);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }
}
