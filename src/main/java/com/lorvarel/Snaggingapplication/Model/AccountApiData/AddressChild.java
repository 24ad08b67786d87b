/*
 * Empty Parcelable: it has no fields, writeToParcel writes no bytes and the Parcel constructor
 * reads none, so a parcel round trip yields a new blank instance and the data after it in a
 * containing parcel keeps its position. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A residence's address. The program carries it in Residence and reads none of its fields.
 */
@Keep
public class AddressChild implements Parcelable {

    public AddressChild() {
    }

    public AddressChild(Parcel in) {
    }

    public static final Creator<AddressChild> CREATOR = new Creator<AddressChild>() {
        @Override
        public AddressChild createFromParcel(Parcel in) {
            return new AddressChild(in);
        }

        @Override
        public AddressChild[] newArray(int size) {
            return new AddressChild[size];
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
