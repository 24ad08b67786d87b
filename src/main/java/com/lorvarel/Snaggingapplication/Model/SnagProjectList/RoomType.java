/*
 * Holds one room type's id, name, lock flag and four question counts, and copies them through a
 * Parcel in a fixed order. The nullable id goes first as a presence byte and then the int,
 * followed by the name, the lock flag as one byte and the four counts. SnagUnit nests a list of
 * these and rebuilds it through this CREATOR.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One room type of a unit, filled from the unit's "room_types" JSON and passed on inside SnagUnit
 * as a Parcelable. The lock flag is not in the JSON: the rooms screen sets it from the stored lock
 * state.
 */
@Keep
public class RoomType implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    /**
     * Has no SerializedName, but it is written to the parcel as one byte (1 for true, 0 for
     * false), so a value set with setLocked survives being passed on.
     */
    public boolean locked;
    /**
     * Primitive int, so a count absent from the JSON stays 0.
     */
    @SerializedName("pending_count")
    public int pending_count;
    @SerializedName("wip_count")
    public int wip_count;
    @SerializedName("completed_question_count")
    public int completed_question_count;
    @SerializedName("total_question_count")
    public int total_question_count;

    /**
     * Reads in exactly the order writeToParcel writes. Adding, dropping or moving a field on only
     * one side shifts every later read onto the wrong bytes.
     */
    public RoomType(Parcel in) {
        // Byte 0 means the id was null and no int follows; any other byte means the next int is
        // the id. For example, bytes 1 then 12 give id 12.
        id = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
        locked = in.readByte() != 0;
        pending_count = in.readInt();
        wip_count = in.readInt();
        completed_question_count = in.readInt();
        total_question_count = in.readInt();
    }

    public static final Creator<RoomType> CREATOR = new Creator<RoomType>() {
        @Override
        public RoomType createFromParcel(Parcel in) {
            return new RoomType(in);
        }

        @Override
        public RoomType[] newArray(int size) {
            return new RoomType[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getPending_count() {
        return pending_count;
    }

    public void setPending_count(int pending_count) {
        this.pending_count = pending_count;
    }

    public int getWip_count() {
        return wip_count;
    }

    public void setWip_count(int wip_count) {
        this.wip_count = wip_count;
    }

    public int getCompleted_question_count() {
        return completed_question_count;
    }

    public void setCompleted_question_count(int completed_question_count) {
        this.completed_question_count = completed_question_count;
    }

    public int getTotal_question_count() {
        return total_question_count;
    }

    public void setTotal_question_count(int total_question_count) {
        this.total_question_count = total_question_count;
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
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(pending_count);
        dest.writeInt(wip_count);
        dest.writeInt(completed_question_count);
        dest.writeInt(total_question_count);
    }
}
