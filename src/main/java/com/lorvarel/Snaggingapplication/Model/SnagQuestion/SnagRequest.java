package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import androidx.annotation.Keep;

import d.h.e.u.b_2;

import m.a.a.a.b.d_2;

/**
 * Model of a snag question request.
 */
@Keep
public class SnagRequest {
    /**
     * These two fields are typed as Object, so any value the mapper supplies is kept as is. It
     * takes part in equals and hashCode through its own equals and hashCode.
     */
    @b_2("approved_on")
    public Object approvedOn;
    @b_2("created_at")
    public String createdAt;
    @b_2("request_type")
    public String requestType;
    @b_2("request_details")
    public String requestDetails;
    @b_2("approval_id")
    public Object approvalId;
    @b_2("id")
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
     * This uses the builder's default seeds. Every field in equals is also hashed, keeping the two
     * consistent.
     */
    @Override
    public int hashCode() {
        d_2 hashBuilder = new d_2();
        hashBuilder.a(approvedOn);
        hashBuilder.a(createdAt);
        hashBuilder.a(requestType);
        hashBuilder.a(requestDetails);
        hashBuilder.a(approvalId);
        hashBuilder.a(id);
        return hashBuilder.b;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A null argument fails this instanceof check and returns false.
        if ((obj instanceof SnagRequest) == false) {
            return false;
        }
        SnagRequest rhs = ((SnagRequest) obj);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(approvedOn, rhs.approvedOn);
        equalsBuilder.a(createdAt, rhs.createdAt);
        equalsBuilder.a(requestType, rhs.requestType);
        equalsBuilder.a(requestDetails, rhs.requestDetails);
        equalsBuilder.a(approvalId, rhs.approvalId);
        equalsBuilder.a(id, rhs.id);
        return equalsBuilder.a;
    }
}
