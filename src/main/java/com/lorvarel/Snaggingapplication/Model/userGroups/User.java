package com.lorvarel.Snaggingapplication.Model.userGroups;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * A group member's user, read from the member's nested "user" object. The program reads none of its fields.
 */
@Keep
public class User implements Parcelable {

    /**
     * Takes the member's nested user object but keeps nothing from it.
     */
    public User(JSONObject jsonObject) {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; the two must change together if
     * fields are added.
     */
    public User(Parcel in) {
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
