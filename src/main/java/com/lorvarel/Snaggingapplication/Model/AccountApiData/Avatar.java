/*
 * Carries the three image link strings under the url, medium and thumb keys, decoded by Gson and
 * parcelled as a nested part of AccountData.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class Avatar  implements Parcelable{

    @SerializedName("url")
    public String url;

    @SerializedName("medium")
    public String medium;

    @SerializedName("thumb")
    public String thumb;

    /**
     * Reads url, medium and thumb in the same order writeToParcel writes them; a null string
     * written comes back null.
     */
    public Avatar(Parcel in) {
        url = in.readString();
        medium = in.readString();
        thumb = in.readString();
    }

    public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel in) {
            return new Avatar(in);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };

    public String getMedium() {
        return medium;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor, because the values are read back by
     * position only.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(medium);
        dest.writeString(thumb);
    }
}
