/*
 * Gson model for one membership entry in a UserSociety page, linking a user, a society and the
 * user's flat through three nested objects that Gson fills by reflection. Scalar keys such as
 * approve, is_primary and status map to wrapper-typed fields, so any key missing from the response
 * leaves its field null instead of a default. Nothing is computed here; the getters and setters
 * only expose the fields.
 */
package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserSocieties {

    @SerializedName("id")
    public Integer id;
    @SerializedName("id_society")
    public String idSociety;
    /**
     * approve is a Boolean here while is_primary just below is an Integer, so the two flags are
     * tested differently: getApprove() against true and getIsPrimary() as a number, each after a
     * null check.
     */
    @SerializedName("approve")
    public Boolean approve;
    @SerializedName("is_primary")
    public Integer isPrimary;
    @SerializedName("display_view")
    public String displayView;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("status")
    public String status;
    @SerializedName("approver_name")
    public String approverName;
    /**
     * Nested objects are deserialized in place: "user_flat" becomes a UserFlat, "society" a
     * Society and "user" a User, each null if its key is absent.
     */
    @SerializedName("user_flat")
    public UserFlat userFlat;
    @SerializedName("society")
    public Society society;
    @SerializedName("user")
    public User user;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdSociety() {
        return idSociety;
    }

    public void setIdSociety(String idSociety) {
        this.idSociety = idSociety;
    }

    public Boolean getApprove() {
        return approve;
    }

    public void setApprove(Boolean approve) {
        this.approve = approve;
    }

    public Integer getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(Integer isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getDisplayView() {
        return displayView;
    }

    public void setDisplayView(String displayView) {
        this.displayView = displayView;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public UserFlat getUserFlat() {
        return userFlat;
    }

    public void setUserFlat(UserFlat userFlat) {
        this.userFlat = userFlat;
    }

    public Society getSociety() {
        return society;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
