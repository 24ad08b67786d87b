/*
 * Represents a user's membership in one society: approval and club flags, timestamps kept as text,
 * a primary marker and a status string. Gson maps JSON keys to fields through @SerializedName, and
 * Parcelable lets the record move between Android components. writeToParcel and the Parcel
 * constructor at the end of the class share one field order, so a change to either must be
 * mirrored in the other.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserSociety implements Parcelable {
    public static final Creator<UserSociety> CREATOR = new Creator() {
        public UserSociety createFromParcel(Parcel in) {
            return new UserSociety(in);
        }

        public UserSociety[] newArray(int size) {
            return new UserSociety[size];
        }
    };

    @SerializedName("id")
    public int id;
    
    /**
     * The society reference arrives as a string, not an int, and is parcelled with writeString.
     */
    @SerializedName("id_society")
    public String idSociety;
    
    @SerializedName("approve")
    public boolean approve;
    
    @SerializedName("club_membership")
    public boolean club_membership;
    
    @SerializedName("created_at")
    public String createdAt;
    
    @SerializedName("updated_at")
    public String updatedAt;
    
    /**
     * An int flag rather than a boolean, so it is written as a full int rather than a byte.
     */
    @SerializedName("is_primary")
    public int isPrimary;
    
    @SerializedName("status")
    public String status;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdSociety() {
        return this.idSociety;
    }

    public void setIdSociety(String idSociety) {
        this.idSociety = idSociety;
    }

    public boolean isApprove() {
        return this.approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public boolean isClubMembership() {
        return this.club_membership;
    }

    public void setClubMembership(boolean club_membership) {
        this.club_membership = club_membership;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getIsPrimary() {
        return this.isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, idSociety, approve, club_membership, createdAt, updatedAt, isPrimary,
     * status, and each boolean becomes a byte of 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.idSociety);
        dest.writeByte((byte) (this.approve ? 1 : 0));
        dest.writeByte((byte) (this.club_membership ? 1 : 0));
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.isPrimary);
        dest.writeString(this.status);
    }

    /**
     * Reads in writeToParcel's order; a byte of 0 restores false and any other value restores
     * true.
     */
    public UserSociety(Parcel in) {
        this.id = in.readInt();
        this.idSociety = in.readString();
        this.approve = in.readByte() != 0;
        this.club_membership = in.readByte() != 0;
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isPrimary = in.readInt();
        this.status = in.readString();
    }
}
