/*
 * Holds one stage name and its tick state, and writes both to a Parcel so a list of stages can
 * pass between screens.
 */
package app.snag.core.filter.model.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery stage offered on the schedule filter, ticked or not.
 */
public class StageFilterItem implements Parcelable {

    public String name;
    public boolean selected;

    public StageFilterItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other misreads the parcel.
     */
    public StageFilterItem(Parcel in) {
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<StageFilterItem> CREATOR = new Creator<StageFilterItem>() {
        @Override
        public StageFilterItem createFromParcel(Parcel in) {
            return new StageFilterItem(in);
        }

        @Override
        public StageFilterItem[] newArray(int size) {
            return new StageFilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The boolean travels as one byte, 1 for ticked and 0 otherwise.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
