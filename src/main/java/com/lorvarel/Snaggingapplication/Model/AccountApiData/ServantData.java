package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A servant on the account. The program carries the list in AccountData and reads none of its fields.
 */
@Keep
public class ServantData implements Parcelable {

    public ServantData() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; an instance read back from a
     * parcel is empty.
     */
    public ServantData(Parcel in) {
    }

    public static final Creator<ServantData> CREATOR = new Creator<ServantData>() {
        @Override
        public ServantData createFromParcel(Parcel in) {
            return new ServantData(in);
        }

        @Override
        public ServantData[] newArray(int size) {
            return new ServantData[size];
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
