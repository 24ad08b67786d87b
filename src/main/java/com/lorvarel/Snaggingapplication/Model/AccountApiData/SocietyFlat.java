/*
 * Holds one flat record from the account data. Gson fills it from the JSON keys named in each
 * @SerializedName, and as a Parcelable it is passed between Android components. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order: id, flatNo,
 * societyId, blockNo, isEnable, approve, approveBy. @Keep keeps the class and its field names
 * through code shrinking, so reflection-based mapping still finds them.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SocietyFlat implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance from the stream that writeToParcel
     * wrote, and calls newArray to allocate typed arrays of the requested size.
     */
    public static final Creator<SocietyFlat> CREATOR = new Creator() {
        public SocietyFlat createFromParcel(Parcel in) {
            return new SocietyFlat(in);
        }

        public SocietyFlat[] newArray(int size) {
            return new SocietyFlat[size];
        }
    };

    @SerializedName("id")
    public int id;
    
    @SerializedName("flat_no")
    public String flatNo;
    
    @SerializedName("society_id")
    public int societyId;
    
    @SerializedName("is_enable")
    public boolean isEnable;
    
    @SerializedName("block_no")
    public String blockNo;
    @SerializedName("approve")
    public boolean approve;
    @SerializedName("approve_by")
    public int approveBy;

    public int getId() {
        return this.id;
    }

    /**
     * Reads in writeToParcel's order, which differs from the field declaration order: blockNo
     * comes before the two booleans here.
     */
    public SocietyFlat(Parcel in) {
        this.id = in.readInt();
        this.flatNo = in.readString();
        this.societyId = in.readInt();
        this.blockNo = in.readString();
        // Each boolean travels as one byte, so a written 1 reads back as true and a 0 as false.
        this.isEnable = in.readByte() != 0;
        this.approve = in.readByte() != 0;
        this.approveBy = in.readInt();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlatNo() {
        return this.flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public int getSocietyId() {
        return this.societyId;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public boolean getIsEnable() {
        return this.isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getBlockNo() {
        return this.blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public boolean isApprove() {
        return this.approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public int getApproveBy() {
        return this.approveBy;
    }

    public void setApproveBy(int approveBy) {
        this.approveBy = approveBy;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.flatNo);
        dest.writeInt(this.societyId);
        dest.writeString(this.blockNo);
        dest.writeByte((byte) (this.isEnable ? 1 : 0));
        dest.writeByte((byte) (this.approve ? 1 : 0));
        dest.writeInt(this.approveBy);
    }
}
