/*
 * Holds a project's id, name, user-snag settings and towers, plus a client-side checked flag. A
 * Parcel copy writes the id as a presence byte plus the int, then the name, then the UserSnag as a
 * Parcelable with its class, then the towers as a typed list. The Parcel constructor reads them
 * back in that same order, so the whole tree down to room types travels in one parcel.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A snag project from "snag_project": its towers (entities), their levels and units, and the
 * user-snag settings.
 */
@Keep
public class SnagProjects implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("user_snag")
    public UserSnag userSnag;
    @SerializedName("snag_entities")
    public List<SnagEntity> snagEntities;

    /** Ticked on the delivery schedule filter; kept with the saved filter, not sent by the server. */
    public boolean checked;

    public SnagProjects(Parcel in) {
        id = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
        // writeParcelable stores the class name first and writes a null marker when userSnag is
        // null, which reads back as null. The UserSnag class loader lets the reader find that
        // class.
        userSnag = in.readParcelable(UserSnag.class.getClassLoader());
        snagEntities = in.createTypedArrayList(SnagEntity.CREATOR);
    }

    public static final Creator<SnagProjects> CREATOR = new Creator<SnagProjects>() {
        @Override
        public SnagProjects createFromParcel(Parcel in) {
            return new SnagProjects(in);
        }

        @Override
        public SnagProjects[] newArray(int size) {
            return new SnagProjects[size];
        }
    };

    /**
     * checked is not part of the parcel layout, so a project rebuilt from a parcel starts with
     * checked false until setChecked is called again.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserSnag getUserSnag() {
        return userSnag;
    }

    public List<SnagEntity> getSnagEntities() {
        return snagEntities;
    }

    public void setSnagEntities(List<SnagEntity> snagEntities) {
        this.snagEntities = snagEntities;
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
        dest.writeParcelable(userSnag, flags);
        dest.writeTypedList(snagEntities);
    }
}
