/*
 * Models a user's link to a flat in a society. Gson maps it from the JSON keys in @SerializedName,
 * and it is shipped between Android components as a Parcelable. The parcel stream holds id,
 * idUser, societyId, flat, block and societyFlatId in that order on both the read and the write
 * side. buildingNumber is typed Object, so Gson stores whatever kind of JSON value arrives there.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserFlat implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an empty typed
     * array of the requested size.
     */
    public static final Creator<UserFlat> CREATOR = new Creator() {
        public UserFlat createFromParcel(Parcel in) {
            return new UserFlat(in);
        }

        public UserFlat[] newArray(int size) {
            return new UserFlat[size];
        }
    };

    @SerializedName("id")
    public int id;
    
    @SerializedName("id_user")
    public int idUser;
    
    @SerializedName("society_id")
    public int societyId;
    
    @SerializedName("flat")
    public String flat;
    
    @SerializedName("building_number")
    public Object buildingNumber;
    
    @SerializedName("block")
    public String block;
    
    @SerializedName("society_flat_id")
    public int societyFlatId;

    /**
     * Must consume exactly the values writeToParcel produced: three ints, then two strings, then
     * one int.
     */
    public UserFlat(Parcel in) {
        this.id = in.readInt();
        this.idUser = in.readInt();
        this.societyId = in.readInt();
        this.flat = in.readString();
        this.block = in.readString();
        this.societyFlatId = in.readInt();
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdUser() {
        return this.idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public int getSocietyId() {
        return this.societyId;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public String getFlat() {
        return this.flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public Object getBuildingNumber() {
        return this.buildingNumber;
    }

    public void setBuildingNumber(Object buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getBlock() {
        return this.block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public int getSocietyFlatId() {
        return this.societyFlatId;
    }

    public void setSocietyFlatId(int societyFlatId) {
        this.societyFlatId = societyFlatId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values the Parcel constructor reads, in the same order: three ints, then the
     * strings flat and block, then societyFlatId.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.idUser);
        dest.writeInt(this.societyId);
        dest.writeString(this.flat);
        dest.writeString(this.block);
        dest.writeInt(this.societyFlatId);
    }
}
