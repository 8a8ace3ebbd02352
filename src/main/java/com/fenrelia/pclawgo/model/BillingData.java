/*
 * Lets a time-entry record travel through a Parcel under its own type while adding no fields, so
 * writing and reading both delegate to the superclass.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingData extends TimeEntryServiceData {


    public static final Parcelable.Creator<BillingData> CREATOR =
            new Parcelable.Creator<BillingData>(){

                @Override
                public BillingData createFromParcel(Parcel source) {
                    return new BillingData(source);
                }

                @Override
                public BillingData[] newArray(int size) {
                    return new BillingData[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reached only through CREATOR; the superclass constructor has to read fields in the same
     * order its writeToParcel wrote them.
     */
    private BillingData(Parcel source){
        super(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
