package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;

import androidx.annotation.Keep;

/**
 * A unit (flat) of a level as the level screens show it: the unit with its room types and counts,
 * and whether it is locked (from the local lockunits rows).
 */
@Keep
public class SnagUnit extends SnagUnit1 {

    public boolean locked;

    public SnagUnit(Parcel in) {
        super(in);
        locked = in.readByte() != 0;
    }

    public static final Creator<SnagUnit> CREATOR = new Creator<SnagUnit>() {
        @Override
        public SnagUnit createFromParcel(Parcel in) {
            return new SnagUnit(in);
        }

        @Override
        public SnagUnit[] newArray(int size) {
            return new SnagUnit[size];
        }
    };

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte((byte) (locked ? 1 : 0));
    }
}
