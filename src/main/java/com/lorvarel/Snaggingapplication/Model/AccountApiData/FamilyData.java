/*
 * Holds one family-member record from the account API, filled by Gson from the keys in each
 * @SerializedName and passed between Android components as a Parcelable. Every field is written by
 * writeToParcel and read back in the same order by the Parcel constructor, so a round trip
 * restores the whole object.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FamilyData implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("id_user")
    public int id_user;
    @SerializedName("gender")
    public String gender;
    @SerializedName("name")
    public String name;
    @SerializedName("relationship")
    public String relationship;
    @SerializedName("mobile")
    public String mobile;
    /**
     * dob, married and anniversary stay as the raw JSON strings. No date parsing or boolean
     * conversion happens here, so callers must interpret the format themselves.
     */
    @SerializedName("dob")
    public String dob;
    @SerializedName("married")
    public String married;
    @SerializedName("anniversary")
    public String anniversary;


    /**
     * Reads two ints and then seven strings, in the exact order writeToParcel wrote them. A change
     * to one order must be mirrored in the other, or values shift into the wrong fields.
     */
    public FamilyData(Parcel in) {
        id = in.readInt();
        id_user = in.readInt();
        gender = in.readString();
        name = in.readString();
        relationship = in.readString();
        mobile = in.readString();
        dob = in.readString();
        married = in.readString();
        anniversary = in.readString();
    }

    /**
     * Android finds this CREATOR field to rebuild a FamilyData from a Parcel; newArray only
     * allocates a typed array.
     */
    public static final Creator<FamilyData> CREATOR = new Creator<FamilyData>() {
        @Override
        public FamilyData createFromParcel(Parcel in) {
            return new FamilyData(in);
        }

        @Override
        public FamilyData[] newArray(int size) {
            return new FamilyData[size];
        }
    };

    public String getAnniversary() {
        return anniversary;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getId_user() {
        return id_user;
    }

    public String getMarried() {
        return married;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public void setMarried( String married) {
        this.married = married;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id and id_user go in as ints before the strings. writeString accepts null, and a null comes
     * back as null on reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(id_user);
        dest.writeString(gender);
        dest.writeString(name);
        dest.writeString(relationship);
        dest.writeString(mobile);
        dest.writeString(dob);
        dest.writeString(married);
        dest.writeString(anniversary);
    }
}
