/*
 * Holds one explanation code record that Gson fills from the ExpCodeID, ExpCodeNickName and
 * ExpCodeName keys. Records pass between Android components as a Parcel or through Java
 * serialization, and they sort by name ignoring letter case.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExplanationData implements Parcelable, Serializable, Comparable<ExplanationData> {

    public static final Creator<ExplanationData> CREATOR = new Creator<ExplanationData>() {
        @Override
        public ExplanationData createFromParcel(Parcel in) {
            return new ExplanationData(in);
        }

        @Override
        public ExplanationData[] newArray(int size) {
            return new ExplanationData[size];
        }
    };

    @SerializedName("ExpCodeID")
    public final String explanationId;

    @SerializedName("ExpCodeNickName")
    public final String explanationCode;

    @SerializedName("ExpCodeName")
    public final String explanationName;

    /**
     * This field is not written to the parcel, so an instance rebuilt by CREATOR always has
     * position 0.
     */
    private int position;

    @Override
    public String toString() {
        return "ExplanationData{" +
                "explanationId='" + explanationId + '\'' +
                ", explanationCode='" + explanationCode + '\'' +
                ", explanationName='" + explanationName + '\'' +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, id, name, and it must match the read order in the private
        // Parcel constructor. Swapping the order on one side alone would put the values into the
        // wrong fields.
        dest.writeString(explanationCode);
        dest.writeString(explanationId);
        dest.writeString(explanationName);
    }


    public ExplanationData(String explanationId, String explanationCode, String explanationName) {
        this.explanationId = explanationId;
        this.explanationCode = explanationCode;
        this.explanationName = explanationName;
    }

    @Override
    public int compareTo(ExplanationData o) {
        String item1 = this.explanationName.toUpperCase();
        String item2 = o.explanationName.toUpperCase();
        return item1.compareTo(item2);
    }

    private ExplanationData(Parcel in) {
        this.explanationCode = in.readString();
        this.explanationId = in.readString();
        this.explanationName = in.readString();
    }
}
