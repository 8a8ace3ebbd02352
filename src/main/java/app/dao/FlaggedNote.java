/*
 * Holds a label, a note and a flag, and lets Android parcel them: writeToParcel writes label,
 * note, then the flag as one byte, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package app.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A labelled note with a flag
 *
 */
public class FlaggedNote implements Parcelable {

    public String note;
    public Boolean flag;
    public String label;

    /**
     * Argument order is label, flag, note, unlike the parcel order of label, note, flag.
     */
    public FlaggedNote(String label, Boolean flag, String note) {
        this.flag = flag;
        this.label = label;
        this.note = note;
    }

    public static Parcelable.Creator<FlaggedNote> CREATOR = new Parcelable.Creator<FlaggedNote>() {
        @Override
        public FlaggedNote createFromParcel(Parcel in) {
            return new FlaggedNote(in);
        }

        @Override
        public FlaggedNote[] newArray(int size) {
            return new FlaggedNote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(note);
        // The flag is unboxed here, so it must be non-null; true writes 1 and false writes 0.
        dest.writeByte((byte) (flag ? 1 : 0));

    }

    public FlaggedNote(Parcel in) {
        this.label = in.readString();
        this.note = in.readString();
        // Only a byte of 1 reads back as true.
        this.flag = in.readByte() == 1;
    }

}
