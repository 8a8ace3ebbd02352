/*
 * Holds a shortcut's label, enabled switch and id, but parcels only the label and the enabled
 * byte, so an entry read back from a Parcel has id 0.
 */
package app.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutEntry implements Parcelable {

    public String label;
    public Boolean enabled;
    /**
     * Not set by the constructor, so it stays 0 until assigned, and ShortcutDaoImpl inserts 0 as
     * NULL.
     */
    public int id;

    /**
     * Reads back what writeToParcel writes: the label, then enabled as one byte.
     */
    public static final Parcelable.Creator<ShortcutEntry> CREATOR = new Parcelable.Creator<ShortcutEntry>() {
        @Override
        public ShortcutEntry createFromParcel(Parcel source) {
            return new ShortcutEntry(source.readString(), source.readByte() != 0);
        }

        @Override
        public ShortcutEntry[] newArray(int size) {
            return new ShortcutEntry[size];
        }
    };

    public ShortcutEntry(String label, Boolean enabled) {
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // Unboxes enabled, so it must be non-null; true writes 1 and false writes 0.
        dest.writeByte((byte) (this.enabled ? 1 : 0));

    }

}
