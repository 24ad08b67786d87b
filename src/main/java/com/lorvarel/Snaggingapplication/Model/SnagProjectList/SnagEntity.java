/*
 * Holds a tower's id, name and levels. A Parcel copy writes the id as a presence byte plus the
 * int, then the name, then the level list, and each SnagLevel is written and rebuilt by
 * SnagLevel's own CREATOR in that order.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tower (entity) of a snag project with its levels.
 */
@Keep
public class SnagEntity implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("snag_levels")
    public List<SnagLevel> snagLevels;

    public SnagEntity(Parcel in) {
        id = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
        // writeTypedList writes a null level list as length -1, and createTypedArrayList turns
        // that back into null, so null and empty lists stay distinct after a round trip.
        snagLevels = in.createTypedArrayList(SnagLevel.CREATOR);
    }

    public static final Creator<SnagEntity> CREATOR = new Creator<SnagEntity>() {
        @Override
        public SnagEntity createFromParcel(Parcel in) {
            return new SnagEntity(in);
        }

        @Override
        public SnagEntity[] newArray(int size) {
            return new SnagEntity[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SnagLevel> getSnagLevels() {
        return snagLevels;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * entity.
     */
    public void setSnagLevels(List<SnagLevel> snagLevels) {
        this.snagLevels = snagLevels;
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
        dest.writeTypedList(snagLevels);
    }
}
