/*
 * Carries no data through a Parcel: writeToParcel adds nothing and the Parcel constructor consumes
 * nothing, so the later fields of a containing object stay aligned and the copy CREATOR makes is a
 * new empty Society.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A residence's society. The program carries it in Residence and reads none of its fields.
 */
@Keep
public class Society implements Parcelable {

    public Society() {
    }

    public Society(Parcel in) {
    }

    public static final Creator<Society> CREATOR = new Creator<Society>() {
        @Override
        public Society createFromParcel(Parcel in) {
            return new Society(in);
        }

        @Override
        public Society[] newArray(int size) {
            return new Society[size];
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
