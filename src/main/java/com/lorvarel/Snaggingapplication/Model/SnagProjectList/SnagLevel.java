/*
 * Holds a level's id, name and units. A Parcel copy writes a presence byte and the id, then the
 * name, then the units as a typed list rebuilt through SnagUnit's CREATOR, so the constructor and
 * writeToParcel must keep that same order.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A level of a tower with its units.
 */
@Keep
public class SnagLevel implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("snag_units")
    public List<SnagUnit> snagUnits;

    public SnagLevel(Parcel in) {
        // Byte 0 means a null id with no int after it. For example, a level with id 3 writes 1
        // then 3 and reads back 3.
        id = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
        snagUnits = in.createTypedArrayList(SnagUnit.CREATOR);
    }

    public static final Creator<SnagLevel> CREATOR = new Creator<SnagLevel>() {
        @Override
        public SnagLevel createFromParcel(Parcel in) {
            return new SnagLevel(in);
        }

        @Override
        public SnagLevel[] newArray(int size) {
            return new SnagLevel[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SnagUnit> getSnagUnits() {
        return snagUnits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        // A null unit list is written with length -1 and is read back as null, not as an empty
        // list.
        dest.writeTypedList(snagUnits);
    }
}
