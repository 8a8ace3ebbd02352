/*
 * Holds one weekday's notification time text and on/off switch, plus selection and picked-time
 * fields kept only in memory, and parcels weekDay, time and enabled in that order, reading them
 * back in the same order through CREATOR.
 */
package app.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTime implements Parcelable {
    /**
     * Final, so only a constructor can set it; NotificationTimeDao also binds it as the only key
     * for deletes.
     */
    public final int weekDay;

    public String time;

    public Boolean enabled;

    public boolean selected;

    /**
     * pickedHour and pickedMinute start at -1 and, like selected, are not parcelled; an instance read from
     * a Parcel has these defaults.
     */
    public int pickedHour = -1;

    public int pickedMinute = -1;

    public NotificationTime(int weekDay, String time, Boolean enabled) {
        this.enabled = enabled;
        this.weekDay = weekDay;
        this.time = time;
    }

    public static Parcelable.Creator<NotificationTime> CREATOR = new Parcelable.Creator<NotificationTime>() {
        @Override
        public NotificationTime createFromParcel(Parcel in) {
            return new NotificationTime(in);
        }

        @Override
        public NotificationTime[] newArray(int size) {
            return new NotificationTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weekDay);
        dest.writeString(this.time);
        // Unboxes enabled, so it must be non-null here; true writes 1 and false writes 0.
        dest.writeByte((byte) (this.enabled ? 1 : 0));

    }

    public NotificationTime(Parcel in) {
        this.weekDay = in.readInt();
        this.time = in.readString();
        this.enabled = in.readByte() == 1;
    }

}
