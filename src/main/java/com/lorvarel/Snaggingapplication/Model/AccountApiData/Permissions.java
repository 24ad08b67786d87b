/*
 * Wraps the single can_update flag of the permissions object nested in Cart, filled by Gson and
 * carried through a Parcel as one byte.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Permissions implements Parcelable {
    @SerializedName("can_update")
    public boolean canUpdate;

    /**
     * Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
     */
    public Permissions(Parcel in) {
        canUpdate = in.readByte() != 0;
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one byte is the whole stream, so nothing else may be written here without a
        // matching read in the constructor.
        dest.writeByte((byte) (canUpdate ? 1 : 0));
    }
}
