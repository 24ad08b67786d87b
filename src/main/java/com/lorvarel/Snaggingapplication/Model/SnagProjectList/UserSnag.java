/*
 * Holds a snag's id, color and permission flag, mapped from JSON keys by Gson's serialized names
 * and flattened into an Android Parcel. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them: a presence byte plus an optional int for id, then color, then a
 * byte for the flag. Equality and hash code both cover all three fields.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class UserSnag implements Parcelable
{

    @SerializedName("id")
    public Integer id;
    @SerializedName("color")
    public String color;
    @SerializedName("user_snag_allowed")
    public boolean userSnagAllowed;

    public UserSnag(Parcel in) {
        // A zero presence byte marks a null id, so null survives the round trip instead of
        // becoming 0.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        color = in.readString();
        userSnagAllowed = in.readByte() != 0;
    }

    public static final Creator<UserSnag> CREATOR = new Creator<UserSnag>() {
        @Override
        public UserSnag createFromParcel(Parcel in) {
            return new UserSnag(in);
        }

        @Override
        public UserSnag[] newArray(int size) {
            return new UserSnag[size];
        }
    };

    public Integer getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Fixed seeds 17 and 37 make equal objects always produce the same hash, matching equals.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        builder.append(id);
        builder.append(color);
        builder.append(userSnagAllowed);
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UserSnag) == false) {
            return false;
        }
        UserSnag rhs = ((UserSnag) other);
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(userSnagAllowed, rhs.userSnagAllowed);
        builder.append(id, rhs.id);
        builder.append(color, rhs.color);
        return builder.isEquals();
    }

    @Override
    public int describeContents() {
        // Returns a fixed flag value; no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(color);
        // The flag is stored as a byte, 1 for true, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (userSnagAllowed ? 1 : 0));
    }
}
