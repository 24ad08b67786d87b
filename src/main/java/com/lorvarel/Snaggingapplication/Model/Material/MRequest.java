/*
 * Carries one material request as Gson maps it from JSON, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in
 * exactly the same sequence, which matches neither the declaration order nor the equals order.
 * Each nullable Integer travels as a presence byte followed, only when present, by its int value.
 * Strings go through writeString and readString, which carry null themselves.
 */
package com.lorvarel.Snaggingapplication.Model.Material;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MRequest implements Parcelable {

    @SerializedName("id")
    public Integer id;

    @SerializedName("project_id")
    public Integer projectId;

    @SerializedName("stage_id")
    public Integer stageId;

    @SerializedName("room_type_id")
    public Integer roomTypeId;

    @SerializedName("flat_id")
    public Integer flatId;

    @SerializedName("question_id")
    public Integer questionId;

    @SerializedName("user_id")
    public Integer userId;

    @SerializedName("request_type")
    public String requestType;

    @SerializedName("assigned_to_users")
    public String assignedToUsers;

    @SerializedName("request_details")
    public String requestDetails;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("status")
    public String status;

    /**
     * Typed Object, so Gson fills it with whatever JSON value arrives, such as null, a string or a
     * number, and equality relies on that value's own equals.
     */
    @SerializedName("approved_on")
    public Object approvedOn;

    @SerializedName("approval_id")
    public Object approvalId;

    @SerializedName("snag_unit_path")
    public String snagUnitPath;

    @SerializedName("url")
    public String url;

    /**
     * Reads back what writeToParcel wrote, in the same order: id, questionId, stageId, roomTypeId,
     * flatId, projectId, requestType, userId, then the seven strings. Reordering any read shifts
     * every later field onto the wrong bytes.
     */
    public MRequest(Parcel in) {
        // A 0 flag means the writer had null and no int follows. Any other flag means the next int
        // is the value; for example, flag 1 followed by 42 gives id 42.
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
        // requestType sits between projectId and userId in the stream, matching its position in
        // writeToParcel.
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
     * Android looks up this static field by name to rebuild MRequest objects and arrays of them
     * from a Parcel.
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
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
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(assignedToUsers, rhs.assignedToUsers);
        equalsBuilder.append(questionId, rhs.questionId);
        equalsBuilder.append(requestType, rhs.requestType);
        equalsBuilder.append(requestDetails, rhs.requestDetails);
        equalsBuilder.append(userId, rhs.userId);
        equalsBuilder.append(roomTypeId, rhs.roomTypeId);
        equalsBuilder.append(url, rhs.url);
        equalsBuilder.append(approvedOn, rhs.approvedOn);
        equalsBuilder.append(createdAt, rhs.createdAt);
        equalsBuilder.append(flatId, rhs.flatId);
        equalsBuilder.append(approvalId, rhs.approvalId);
        equalsBuilder.append(id, rhs.id);
        equalsBuilder.append(projectId, rhs.projectId);
        equalsBuilder.append(stageId, rhs.stageId);
        equalsBuilder.append(updatedAt, rhs.updatedAt);
        equalsBuilder.append(status, rhs.status);
        equalsBuilder.append(snagUnitPath, rhs.snagUnitPath);
        return equalsBuilder.isEquals();
    }

    /**
     * snagUnitPath is compared in equals but left out of the hash. Equal objects still hash alike;
     * requests that differ only in path simply share a hash.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(assignedToUsers);
        hashCodeBuilder.append(questionId);
        hashCodeBuilder.append(requestType);
        hashCodeBuilder.append(requestDetails);
        hashCodeBuilder.append(userId);
        hashCodeBuilder.append(roomTypeId);
        hashCodeBuilder.append(url);
        hashCodeBuilder.append(approvedOn);
        hashCodeBuilder.append(createdAt);
        hashCodeBuilder.append(flatId);
        hashCodeBuilder.append(approvalId);
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(projectId);
        hashCodeBuilder.append(stageId);
        hashCodeBuilder.append(updatedAt);
        hashCodeBuilder.append(status);
        return hashCodeBuilder.toHashCode();
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so a field added here must be
     * read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flag 0 alone for null, or flag 1 followed by the value, so null survives the
        // round trip. Calling writeInt on a null Integer would unbox it and throw
        // NullPointerException.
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
