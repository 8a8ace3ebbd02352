/*
 * Carries one matter record as Gson reads it from keys such as MatterId, MatterName and Rate,
 * including its related contact, lawyer and rate fields. Every field is a mutable public string
 * except the exception-rate flag, so callers can also fill an instance after calling the public
 * no-arg constructor. Instances move between Android components through CREATOR, whose private
 * constructor reads the fields back in the exact order writeToParcel writes them. Instances sort
 * by matter name ignoring case.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatterData implements Parcelable, Serializable, Comparable<MatterData> {

    public static final Creator<MatterData> CREATOR = new Creator<MatterData>() {
        @Override
        public MatterData createFromParcel(Parcel in) {
            return new MatterData(in);
        }

        @Override
        public MatterData[] newArray(int size) {
            return new MatterData[size];
        }
    };

    @SerializedName("MatterId")
    public String matterID;

    @SerializedName("MatterName")
    public String matterName;

    @SerializedName("MatterCode")
    public String matterCode;

    @SerializedName("RelatedContactID")
    public String relatedContactId;

    @SerializedName("RelatedContactCode")
    public String relatedContactCode;

    @SerializedName("RelatedContactName")
    public String relatedContactName;

    @SerializedName("MatterTaskBased")
    public String matterTaskBased;

    @SerializedName("TypeOfLawID")
    public String typeOfLawId;

    /**
     * The rate amount is kept as the raw string from the Rate key, and nothing here parses it as a
     * number.
     */
    @SerializedName("Rate")
    public String rateAmount;

    @SerializedName("RateId")
    public String rateId;

    @SerializedName("LawyerId")
    public String lawyerId;

    @SerializedName("LawyerName")
    public String lawyerName;

    /**
     * Gson builds instances through the no-arg constructor, so when the IsExceptionRate key is
     * absent this field keeps its false default.
     */
    @SerializedName("IsExceptionRate")
    private Boolean isExceptionRate = false;

    /**
     * The lawyer, rate id, task-based and type-of-law fields and the exception flag are left out
     * of this text.
     */
    @Override
    public String toString() {
        return "MatterData{" +
                "matterID='" + matterID + '\'' +
                ", matterName='" + matterName + '\'' +
                ", matterCode='" + matterCode + '\'' +
                ", relatedContactId='" + relatedContactId + '\'' +
                ", relatedContactCode='" + relatedContactCode + '\'' +
                ", relatedContactName='" + relatedContactName + '\'' +
                ", rateAmount='" + rateAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matterID);
        dest.writeString(matterName);
        dest.writeString(matterCode);
        dest.writeString(relatedContactId);
        dest.writeString(relatedContactCode);
        dest.writeString(relatedContactName);
        dest.writeString(matterTaskBased);
        dest.writeString(typeOfLawId);
        dest.writeString(rateAmount);
        dest.writeString(rateId);
        dest.writeString(lawyerId);
        dest.writeString(lawyerName);
        // The flag is stored as one byte, 1 for true and 0 for false. It is written last and read
        // back last as byte == 1.
        dest.writeByte((byte) (isExceptionRate ? 1 : 0));
    }

    public MatterData() {
    }

    @Override
    public int compareTo(MatterData o) {
        String item1 = this.matterName.toUpperCase();
        String item2 = o.matterName.toUpperCase();
        return item1.compareTo(item2);
    }

    /**
     * Reads the twelve strings and then the flag byte in the same order writeToParcel wrote them.
     * A new field must be added at the same position on both sides.
     */
    private MatterData(Parcel in) {
        this.matterID = in.readString();
        this.matterName = in.readString();
        this.matterCode = in.readString();
        this.relatedContactId = in.readString();
        this.relatedContactCode = in.readString();
        this.relatedContactName = in.readString();
        this.matterTaskBased = in.readString();
        this.typeOfLawId = in.readString();
        this.rateAmount = in.readString();
        this.rateId = in.readString();
        this.lawyerId = in.readString();
        this.lawyerName = in.readString();
        this.isExceptionRate = in.readByte() == 1;
    }
}
