/*
 * Holds one rate record read by Gson and passed between Android components as a Parcel. Records
 * sort by rateCode ignoring case.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateData implements Parcelable, Serializable, Comparable<RateData> {

    public static final Creator<RateData> CREATOR = new Creator<RateData>() {
        @Override
        public RateData createFromParcel(Parcel in) {
            return new RateData(in);
        }

        @Override
        public RateData[] newArray(int size) {
            return new RateData[size];
        }
    };

    /**
     * Gson fills rateCode from the RateName key and rateName from the RateAmount key. Code reading
     * these fields has to follow that mapping.
     */
    @SerializedName("RateName")
    public final String rateCode;

    @SerializedName("RateId")
    public final String rateID;

    @SerializedName("RateAmount")
    public final String rateName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, rateName, rateCode, which matches the read order in the public
        // Parcel constructor.
        dest.writeString(rateID);
        dest.writeString(rateName);
        dest.writeString(rateCode);
    }


    public RateData(String rateID, String rateName, String rateCode) {
        this.rateID = rateID;
        this.rateName = rateName;
        this.rateCode = rateCode;
    }

    @Override
    public int compareTo(RateData o) {
        String item1 = this.rateCode.toUpperCase();
        String item2 = o.rateCode.toUpperCase();
        return item1.compareTo(item2);
    }

    public RateData(Parcel in) {
        this.rateID = in.readString();
        this.rateName = in.readString();
        this.rateCode = in.readString();
    }
}
