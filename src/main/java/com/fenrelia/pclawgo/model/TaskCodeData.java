/*
 * Holds one task code record that Gson fills from the TaskCode keys. Records are passed between
 * Android components as a Parcel or through Java serialization. Instances cannot change once
 * built, and they sort by their nickname code ignoring case.
 */
package com.fenrelia.pclawgo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskCodeData implements Parcelable, Serializable, Comparable<TaskCodeData> {

    public static final Creator<TaskCodeData> CREATOR = new Creator<TaskCodeData>() {
        @Override
        public TaskCodeData createFromParcel(Parcel in) {
            return new TaskCodeData(in);
        }

        @Override
        public TaskCodeData[] newArray(int size) {
            return new TaskCodeData[size];
        }
    };

    @SerializedName("TaskCodeID")
    public final String taskID;

    @SerializedName("TaskCodeName")
    public final String taskName;

    @SerializedName("TaskCodeNickName")
    public final String taskCode;

    @SerializedName("TaskCodeRate")
    public final String taskRate;

    @Override
    public String toString() {
        return "TaskCodeData{" +
                "taskID='" + taskID + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", taskRate='" + taskRate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, code, name, rate, and the private Parcel constructor reads them back in
        // the same sequence.
        dest.writeString(taskID);
        dest.writeString(taskCode);
        dest.writeString(taskName);
        dest.writeString(taskRate);
    }


    /**
     * The constructor takes the code before the name, unlike the field order. Arguments therefore
     * go in as id, code, name, rate.
     */
    public TaskCodeData(String taskID, String taskCode, String taskName, String taskRate) {
        this.taskID = taskID;
        this.taskName = taskName;
        this.taskCode = taskCode;
        this.taskRate = taskRate;
    }

    @Override
    public int compareTo(TaskCodeData o) {
        String item1 = this.taskCode.toUpperCase();
        String item2 = o.taskCode.toUpperCase();
        return item1.compareTo(item2);
    }

    private TaskCodeData(Parcel in) {
        this.taskID = in.readString();
        this.taskCode = in.readString();
        this.taskName = in.readString();
        this.taskRate = in.readString();
    }
}
