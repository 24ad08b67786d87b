/*
 * Holds one request record mapped from JSON by Gson, with equals and hashCode over all six fields;
 * unlike SnagQuestion it does not implement Parcelable, so it cannot go into a Bundle or Intent as
 * it stands.
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Model of a snag question request.
 */
@Keep
public class SnagRequest {
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds, such as a String, a Double
     * for any number or a map for an object, and leaves it null when the key is absent or null.
     */
    @SerializedName("approved_on")
    public Object approvedOn;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("request_type")
    public String requestType;
    @SerializedName("request_details")
    public String requestDetails;
    /**
     * Also typed as Object, so an id sent as the number 7 arrives as the Double 7.0, which is not
     * equal to an Integer 7 in equals.
     */
    @SerializedName("approval_id")
    public Object approvalId;
    @SerializedName("id")
    public Integer id;

    public Object getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(Object approvedOn) {
        this.approvedOn = approvedOn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestDetails() {
        return requestDetails;
    }

    public void setRequestDetails(String requestDetails) {
        this.requestDetails = requestDetails;
    }

    public Object getApprovalId() {
        return approvalId;
    }

    public void setApprovalId(Object approvalId) {
        this.approvalId = approvalId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * Uses the builder's default seeds over the same six fields as equals, which keeps the two
     * methods consistent.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder hashBuilder = new HashCodeBuilder();
        hashBuilder.append(approvedOn);
        hashBuilder.append(createdAt);
        hashBuilder.append(requestType);
        hashBuilder.append(requestDetails);
        hashBuilder.append(approvalId);
        hashBuilder.append(id);
        return hashBuilder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Null and objects of other types fail here, while a subclass instance passes.
        if ((obj instanceof SnagRequest) == false) {
            return false;
        }
        SnagRequest rhs = ((SnagRequest) obj);
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(approvedOn, rhs.approvedOn);
        equalsBuilder.append(createdAt, rhs.createdAt);
        equalsBuilder.append(requestType, rhs.requestType);
        equalsBuilder.append(requestDetails, rhs.requestDetails);
        equalsBuilder.append(approvalId, rhs.approvalId);
        equalsBuilder.append(id, rhs.id);
        return equalsBuilder.isEquals();
    }
}
