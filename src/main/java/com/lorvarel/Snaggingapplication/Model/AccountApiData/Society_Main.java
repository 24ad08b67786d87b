/*
 * Carries a building's settings from the account response: its name and builder, plus a video-call
 * group made of an int flag and three strings. It also holds a subscription string, a link and a
 * disclaimer text. Gson fills the fields from the keys in @SerializedName, and the Parcelable part
 * lets the object cross Android component boundaries. The read and write sides of the parcel share
 * one field order, so any added field needs a matching line in both.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Society_Main implements Parcelable {
    /**
     * Android uses this to rebuild instances: createFromParcel hands the Parcel to the constructor
     * below, and newArray allocates a typed array of the given size.
     */
    public static final Creator<Society_Main> CREATOR = new Creator() {
        public Society_Main createFromParcel(Parcel in) {
            return new Society_Main(in);
        }

        public Society_Main[] newArray(int size) {
            return new Society_Main[size];
        }
    };

    @SerializedName("id")
    public int id;
    
    @SerializedName("building_name")
    public String buildingName;
    
    @SerializedName("builder_id")
    public int builderId;
    
    /**
     * Kept as an int rather than a boolean, so it is parcelled with writeInt, and callers compare
     * its number themselves.
     */
    @SerializedName("vcall_enabled")
    public int vcallEnabled;
    
    @SerializedName("vcall_token")
    public String vcallToken;
    
    @SerializedName("vcall_vendor_key")
    public String vcallVendorKey;
    
    @SerializedName("vcall_sign_key")
    public String vcallSignKey;
    
    @SerializedName("osr_subscription")
    public String osrSubscription;
    
    @SerializedName("url")
    public String url;
    
    @SerializedName("society_osr_disclaimer")
    public String societyOsrDisclaimer;

    /**
     * Reads int, string, int, int, then six strings, matching writeToParcel line for line.
     * Swapping two reads of the same kind would silently exchange their values, for example
     * vcallToken and vcallVendorKey.
     */
    public Society_Main(Parcel in) {
        this.id = in.readInt();
        this.buildingName = in.readString();
        this.builderId = in.readInt();
        this.vcallEnabled = in.readInt();
        this.vcallToken = in.readString();
        this.vcallVendorKey = in.readString();
        this.vcallSignKey = in.readString();
        this.osrSubscription = in.readString();
        this.url = in.readString();
        this.societyOsrDisclaimer = in.readString();
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuildingName() {
        return this.buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getBuilderId() {
        return this.builderId;
    }

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public int getVcallEnabled() {
        return this.vcallEnabled;
    }

    public void setVcallEnabled(int vcallEnabled) {
        this.vcallEnabled = vcallEnabled;
    }

    public String getVcallToken() {
        return this.vcallToken;
    }

    public void setVcallToken(String vcallToken) {
        this.vcallToken = vcallToken;
    }

    public String getVcallVendorKey() {
        return this.vcallVendorKey;
    }

    public void setVcallVendorKey(String vcallVendorKey) {
        this.vcallVendorKey = vcallVendorKey;
    }

    public String getVcallSignKey() {
        return this.vcallSignKey;
    }

    public void setVcallSignKey(String vcallSignKey) {
        this.vcallSignKey = vcallSignKey;
    }

    public String getOsrSubscription() {
        return this.osrSubscription;
    }

    public void setOsrSubscription(String osrSubscription) {
        this.osrSubscription = osrSubscription;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSocietyOsrDisclaimer() {
        return this.societyOsrDisclaimer;
    }

    public void setSocietyOsrDisclaimer(String societyOsrDisclaimer) {
        this.societyOsrDisclaimer = societyOsrDisclaimer;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any of these strings may be null. Parcel's writeString records null and readString returns
     * it, so values absent from the JSON stay null after the round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.buildingName);
        dest.writeInt(this.builderId);
        dest.writeInt(this.vcallEnabled);
        dest.writeString(this.vcallToken);
        dest.writeString(this.vcallVendorKey);
        dest.writeString(this.vcallSignKey);
        dest.writeString(this.osrSubscription);
        dest.writeString(this.url);
        dest.writeString(this.societyOsrDisclaimer);
    }
}
