package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import d.h.e.u.b_2;

import m.a.a.a.b.d_2;

/**
 * Small Parcelable model holding an id, a color and the user_snag_allowed flag, filled from JSON
 * by the annotated names.
 */
public class UserSnag implements Parcelable
{

    @b_2("id")
    public Integer id;
    @b_2("color")
    public String color;
    @b_2("user_snag_allowed")
    public boolean userSnagAllowed;

    /**
     * Read order must mirror writeToParcel: a null flag with the optional id, then color, then the
     * boolean byte.
     */
    public UserSnag(Parcel in) {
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
        // Uses the same three fields as equals so equal objects hash alike.
        d_2 builder = new d_2(17, 37);
        builder.a(id);
        builder.a(color);
        builder.b(userSnagAllowed);
        return builder.b;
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
        m.a.a.a.b.b_2 builder = new m.a.a.a.b.b_2();
        builder.b(userSnagAllowed, rhs.userSnagAllowed);
        builder.a(id, rhs.id);
        builder.a(color, rhs.color);
        return builder.a;
    }

    @Override
    public int describeContents() {
        // Returns the hash code rather than a fixed flag value.
        return hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A 0 flag marks a null id, and no int follows it.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(color);
        parcel.writeByte((byte) (userSnagAllowed ? 1 : 0));
    }
}
