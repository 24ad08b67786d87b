/*
 * Parcelable shell with no fields: writing puts no bytes into the Parcel and CREATOR builds a new
 * empty instance without reading any, so both sides stay in step and the surrounding parcel data
 * keeps its order.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The account's parent society. The program carries it in AccountData and reads none of its fields.
 */
@Keep
public class SuperSociety implements Parcelable {

    public SuperSociety() {
    }

    public SuperSociety(Parcel in) {
    }

    public static final Creator<SuperSociety> CREATOR = new Creator<SuperSociety>() {
        @Override
        public SuperSociety createFromParcel(Parcel in) {
            return new SuperSociety(in);
        }

        @Override
        public SuperSociety[] newArray(int size) {
            return new SuperSociety[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
