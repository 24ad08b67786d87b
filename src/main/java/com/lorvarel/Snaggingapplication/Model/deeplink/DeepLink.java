/*
 * Wraps the deep_link JSON object as one DeepLinkList, so Gson can map the response root and
 * Android can pass it as a Parcelable.
 */
package com.lorvarel.Snaggingapplication.Model.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeepLink implements Parcelable {
    @SerializedName("deep_link")
    public DeepLinkList deepLink;

    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        public DeepLink createFromParcel(Parcel in) {
            return new DeepLink(in);
        }

        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    public DeepLink(Parcel in) {
        // readValue uses the given class loader to resolve the class name that writeValue stored,
        // then calls DeepLinkList.CREATOR; a null written by writeValue reads back as null.
        deepLink = ((DeepLinkList) in.readValue((DeepLinkList.class.getClassLoader())));
    }

    public DeepLink() {
    }

    public DeepLinkList getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(DeepLinkList deepLink) {
        this.deepLink = deepLink;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(deepLink);
    }

    public int describeContents() {
        return 0;
    }

}
