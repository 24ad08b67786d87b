package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * An address on the account. The program carries the list in AccountData and reads none of its fields.
 */
@Keep
public class AddressMain implements Parcelable {

    public AddressMain() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; an instance read back from a
     * parcel is empty.
     */
    public AddressMain(Parcel in) {
    }

    public static final Creator<AddressMain> CREATOR = new Creator<AddressMain>() {
        @Override
        public AddressMain createFromParcel(Parcel in) {
            return new AddressMain(in);
        }

        @Override
        public AddressMain[] newArray(int size) {
            return new AddressMain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added later must be written here and read in the Parcel constructor in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
