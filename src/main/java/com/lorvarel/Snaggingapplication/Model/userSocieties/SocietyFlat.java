/*
 * Gson model for the "society_flat" object nested in UserFlat, mapping its keys to typed public
 * fields with no parsing code of its own. It holds the same keys as SocietyFlatShare in the share
 * package, but here approve is a Boolean and is_enable and approve_by are untyped Objects.
 */
package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SocietyFlat {

    @SerializedName("id")
    public Integer id;
    @SerializedName("society_id")
    public Integer societyId;
    /**
     * An Object field, so its runtime type follows the JSON value, for instance a Double for a
     * number or a String for text.
     */
    @SerializedName("is_enable")
    public Object isEnable;
    @SerializedName("flat_no")
    public String flatNo;
    @SerializedName("block_no")
    public String blockNo;
    @SerializedName("approve_by")
    public Object approveBy;
    @SerializedName("approve")
    public Boolean approve;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public Integer getSocietyId() {
        return societyId;
    }

    public void setSocietyId(Integer societyId) {
        this.societyId = societyId;
    }

    public Object getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Object isEnable) {
        this.isEnable = isEnable;
    }

    public Object getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(Object approveBy) {
        this.approveBy = approveBy;
    }

    public Boolean getApprove() {
        return approve;
    }

    public void setApprove(Boolean approve) {
        this.approve = approve;
    }

}
