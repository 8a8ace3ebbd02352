/*
 * Represents one time entry as Gson reads it, with keys covering billing, contact, matter,
 * explanation, duration, hold status, rate, task and lawyer values. Most fields are final and are
 * set either by Gson or by the Parcel constructor. Only the explanation text and the duration can
 * change afterwards, through their setters. writeToParcel and the Parcel constructor handle all
 * nineteen fields in one shared order, so the two must always be edited together.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeEntryServiceData implements Parcelable {
    public static final Creator<TimeEntryServiceData> CREATOR = new Creator<TimeEntryServiceData>() {
        @Override
        public TimeEntryServiceData createFromParcel(Parcel in) {
            return new TimeEntryServiceData(in);
        }

        @Override
        public TimeEntryServiceData[] newArray(int size) {
            return new TimeEntryServiceData[size];
        }
    };
    @SerializedName("BillingID")
    private final String billingID;
    /**
     * The ContactName and ContactID keys fill the client name and client id fields.
     */
    @SerializedName("ContactName")
    private final String clientName;
    @SerializedName("ContactID")
    private final String clientID;
    @SerializedName("MatterID")
    private final String matterID;
    @SerializedName("MatterCode")
    private final String matterCode;
    @SerializedName("MatterName")
    private final String matterName;
    @SerializedName("MatterDesc")
    private final String matterDescription;
    /**
     * explanationId comes from the ActivityId key, not from an ExpCode key.
     */
    @SerializedName("ActivityId")
    private final String explanationId;
    @SerializedName("ExpCodeNickName")
    private final String explanationCode;
    @SerializedName("ExpCodeName")
    private final String explanationName;
    @SerializedName("Explanation")
    private String explanation;
    /**
     * This field is non-final so that setDuration can replace the parsed value.
     */
    @SerializedName("Duration")
    private long duration;
    @SerializedName("EntryDate")
    private final String entryDate;
    /**
     * This is a boxed Boolean, so it stays null when Gson finds no HoldStatus value.
     */
    @SerializedName("HoldStatus")
    private final Boolean holdStatus;
    @SerializedName("Rate")
    private final String rate;
    @SerializedName("TaskCodeId")
    private final String taskID;
    @SerializedName("TaskCodeNickName")
    private final String taskCode;
    @SerializedName("TaskCodeName")
    private final String taskName;
    @SerializedName("LawyerId")
    private final String lawyerId;

    /**
     * Reads each field in the order writeToParcel writes it: eleven strings, the duration long,
     * entryDate, the hold byte, and then five strings. Reading out of this order would shift every
     * later value into the wrong field.
     */
    public TimeEntryServiceData(Parcel in) {
        this.billingID = in.readString();
        this.clientName = in.readString();
        this.clientID = in.readString();
        this.matterID = in.readString();
        this.matterCode = in.readString();
        this.matterName = in.readString();
        this.matterDescription = in.readString();
        this.explanationId = in.readString();
        this.explanationCode = in.readString();
        this.explanationName = in.readString();
        this.explanation = in.readString();
        this.duration = in.readLong();
        this.entryDate = in.readString();
        // Any non-zero byte reads as true. The writer stores null as 0, so a null holdStatus comes
        // back as false after a round trip.
        this.holdStatus = in.readByte() != 0;
        this.rate = in.readString();
        this.taskID = in.readString();
        this.taskCode = in.readString();
        this.taskName = in.readString();
        this.lawyerId = in.readString();
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public long getDuration() {
        return duration;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getExplanationCode() {
        return explanationCode;
    }

    public String getExplanationId() {
        return explanationId;
    }

    public Boolean getHoldStatus() {
        return holdStatus;
    }

    public String getMatterCode() {
        return matterCode;
    }

    public String getMatterDescription() {
        return matterDescription;
    }

    public String getMatterID() {
        return matterID;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getRate() {
        return rate;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Takes an int and widens it to the long field, so a value above Integer.MAX_VALUE cannot be
     * set through this method.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    @Override
    public String toString() {
        return "TimeEntryServiceData{" +
                "billingID='" + billingID + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientID='" + clientID + '\'' +
                ", matterID='" + matterID + '\'' +
                ", matterName='" + matterName + '\'' +
                ", matterCode='" + matterCode + '\'' +
                ", matterDescription='" + matterDescription + '\'' +
                ", explanationId='" + explanationId + '\'' +
                ", explanationCode='" + explanationCode + '\'' +
                ", explanationName='" + explanationName + '\'' +
                ", explanation='" + explanation + '\'' +
                ", duration=" + duration +
                ", entryDate='" + entryDate + '\'' +
                ", holdStatus=" + holdStatus +
                ", rate='" + rate + '\'' +
                ", taskID='" + taskID + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", taskName='" + taskName + '\'' +
                ", lawyerId='" + lawyerId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billingID);
        dest.writeString(clientName);
        dest.writeString(clientID);
        dest.writeString(matterID);
        dest.writeString(matterCode);
        dest.writeString(matterName);
        dest.writeString(matterDescription);
        dest.writeString(explanationId);
        dest.writeString(explanationCode);
        dest.writeString(explanationName);
        dest.writeString(explanation);
        // writeLong keeps the full 64-bit duration, which matches readLong in the constructor.
        dest.writeLong(duration);
        dest.writeString(entryDate);
        // Null and false both become 0, and true becomes 1. The null check avoids unboxing a null
        // Boolean, which would throw.
        dest.writeByte((byte) ((holdStatus != null && holdStatus) ? 1 : 0));
        dest.writeString(rate);
        dest.writeString(taskID);
        dest.writeString(taskCode);
        dest.writeString(taskName);
        dest.writeString(lawyerId);
    }
}
