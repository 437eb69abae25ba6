/*
 * Parcelable subclass of the WeChat pay parameter model. It adds the CREATOR and Parcel methods
 * Android needs to pass the model through an Intent or Bundle, and leaves the field work to calls
 * into the com.baoyz.pg package.
 */
package com.garvizo.qysmartcity.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.b;

public class WXPAYParameterModel$$Parcelable extends WXPAYParameterModel implements Parcelable {
    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<WXPAYParameterModel$$Parcelable> CREATOR = new Parcelable.Creator<WXPAYParameterModel$$Parcelable>() {
        @Override
        public WXPAYParameterModel$$Parcelable createFromParcel(Parcel parcel) {
            return new WXPAYParameterModel$$Parcelable(parcel);
        }

        @Override
        public WXPAYParameterModel$$Parcelable[] newArray(int i) {
            return new WXPAYParameterModel$$Parcelable[i];
        }
    };

    public WXPAYParameterModel$$Parcelable(Parcel parcel) {
        b.b(this, parcel);
    }

    public WXPAYParameterModel$$Parcelable(WXPAYParameterModel wxPayParameterModel) {
        b.a(wxPayParameterModel, this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        b.a(this, parcel);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
