package com.lorvarel.Snaggingapplication.Model.Material;

import android.os.Parcel;
import android.os.Parcelable;

import d.h.e.u.b_2;

import m.a.a.a.b.d_2;

/**
 * Each nullable Integer goes into the parcel as a presence byte (0 absent, 1 present), followed by
 * the int only when present. Strings are written directly. The constructor must read in exactly
 * the order writeToParcel writes, so change both together.
 */
public class MRequest implements Parcelable {

    @b_2("id")
    public Integer id;

    @b_2("project_id")
    public Integer projectId;

    @b_2("stage_id")
    public Integer stageId;

    @b_2("room_type_id")
    public Integer roomTypeId;

    @b_2("flat_id")
    public Integer flatId;

    @b_2("question_id")
    public Integer questionId;

    @b_2("user_id")
    public Integer userId;

    @b_2("request_type")
    public String requestType;

    @b_2("assigned_to_users")
    public String assignedToUsers;

    @b_2("request_details")
    public String requestDetails;

    @b_2("created_at")
    public String createdAt;

    @b_2("updated_at")
    public String updatedAt;

    @b_2("status")
    public String status;

    /**
     * approvedOn and approvalId are neither written nor read, so after a parcel round trip both
     * are null.
     */
    @b_2("approved_on")
    public Object approvedOn;

    @b_2("approval_id")
    public Object approvalId;

    @b_2("snag_unit_path")
    public String snagUnitPath;

    @b_2("url")
    public String url;

    /**
     * The read order is id, questionId, stageId, roomTypeId, flatId, projectId, requestType,
     * userId, then the strings. This differs from declaration order and must mirror writeToParcel.
     * One skipped or swapped read shifts every later value.
     */
    public MRequest(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            questionId = null;
        } else {
            questionId = in.readInt();
        }
        if (in.readByte() == 0) {
            stageId = null;
        } else {
            stageId = in.readInt();
        }
        if (in.readByte() == 0) {
            roomTypeId = null;
        } else {
            roomTypeId = in.readInt();
        }
        if (in.readByte() == 0) {
            flatId = null;
        } else {
            flatId = in.readInt();
        }
        if (in.readByte() == 0) {
            projectId = null;
        } else {
            projectId = in.readInt();
        }
        // requestType sits between projectId and userId in the stream, matching the write side.
        requestType = in.readString();
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        requestDetails = in.readString();
        assignedToUsers = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        status = in.readString();
        snagUnitPath = in.readString();
        url = in.readString();
    }

    /**
     * Android rebuilds instances through a field with exactly this name, so it must stay public
     * static final.
     */
    public static final Creator<MRequest> CREATOR = new Creator<MRequest>() {
        @Override
        public MRequest createFromParcel(Parcel in) {
            return new MRequest(in);
        }

        @Override
        public MRequest[] newArray(int size) {
            return new MRequest[size];
        }
    };

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof MRequest) == false) {
            return false;
        }
        MRequest rhs = ((MRequest) other);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(assignedToUsers, rhs.assignedToUsers);
        equalsBuilder.a(questionId, rhs.questionId);
        equalsBuilder.a(requestType, rhs.requestType);
        equalsBuilder.a(requestDetails, rhs.requestDetails);
        equalsBuilder.a(userId, rhs.userId);
        equalsBuilder.a(roomTypeId, rhs.roomTypeId);
        equalsBuilder.a(url, rhs.url);
        equalsBuilder.a(approvedOn, rhs.approvedOn);
        equalsBuilder.a(createdAt, rhs.createdAt);
        equalsBuilder.a(flatId, rhs.flatId);
        equalsBuilder.a(approvalId, rhs.approvalId);
        equalsBuilder.a(id, rhs.id);
        equalsBuilder.a(projectId, rhs.projectId);
        equalsBuilder.a(stageId, rhs.stageId);
        equalsBuilder.a(updatedAt, rhs.updatedAt);
        equalsBuilder.a(status, rhs.status);
        equalsBuilder.a(snagUnitPath, rhs.snagUnitPath);
        return equalsBuilder.a;
    }

    /**
     * This uses every field equals uses except snagUnitPath. Leaving a field out still gives equal
     * objects equal hashes, but adding one here that equals ignores would break that.
     */
    @Override
    public int hashCode() {
        d_2 hashCodeBuilder = new d_2();
        hashCodeBuilder.a(assignedToUsers);
        hashCodeBuilder.a(questionId);
        hashCodeBuilder.a(requestType);
        hashCodeBuilder.a(requestDetails);
        hashCodeBuilder.a(userId);
        hashCodeBuilder.a(roomTypeId);
        hashCodeBuilder.a(url);
        hashCodeBuilder.a(approvedOn);
        hashCodeBuilder.a(createdAt);
        hashCodeBuilder.a(flatId);
        hashCodeBuilder.a(approvalId);
        hashCodeBuilder.a(id);
        hashCodeBuilder.a(projectId);
        hashCodeBuilder.a(stageId);
        hashCodeBuilder.a(updatedAt);
        hashCodeBuilder.a(status);
        return hashCodeBuilder.b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 42 writes byte 1 then int 42, while a null id writes only byte 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (questionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionId);
        }
        if (stageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stageId);
        }
        if (roomTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(roomTypeId);
        }
        if (flatId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(flatId);
        }
        if (projectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(projectId);
        }
        dest.writeString(requestType);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        dest.writeString(requestDetails);
        dest.writeString(assignedToUsers);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(status);
        dest.writeString(snagUnitPath);
        dest.writeString(url);
    }
}
