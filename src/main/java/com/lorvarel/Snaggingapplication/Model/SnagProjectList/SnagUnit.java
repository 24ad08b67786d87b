/*
 * Holds one unit's ids, timestamps, flat type, room types, question counts and lock flag, and
 * moves them across a Parcel in a fixed byte layout that the Parcel constructor and writeToParcel
 * must keep in step. Nullable Integers travel as a presence byte and then the int, the tri-state
 * active flag travels as one byte, and room types nest through RoomType's CREATOR. equals and
 * hashCode cover the identity and descriptive fields but ignore the four counts and the lock flag,
 * so updating progress or locking a unit changes neither its equality nor its hash.
 */
package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Model for one unit inside a snag project, filled from JSON by the field name in each annotation
 * and passed between components as a Parcelable. The level screens also mark whether it is locked
 * (from the local lockunits rows).
 */
@Keep
public class SnagUnit implements Parcelable
{

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("company_id")
    public Integer companyId;
    @SerializedName("active")
    public Boolean active;
    /**
     * A String, unlike the other ids, so it goes through writeString and can be null without a
     * presence byte.
     */
    @SerializedName("entity_id")
    public String entityId;
    /**
     * Kept as the raw text from JSON; nothing here parses these timestamps.
     */
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("level_id")
    public Integer levelId;
    @SerializedName("flat_type_id")
    public Integer flatTypeId;
    @SerializedName("project_id")
    public Integer projectId;
    @SerializedName("current_stage_id")
    public Integer currentStageId;
    /**
     * A primitive boolean, so a missing user_snag_allowed key leaves it false. It is parcelled as
     * 1 or 0.
     */
    @SerializedName("user_snag_allowed")
    public boolean isUserSnagAllowed;
    @SerializedName("flat_type_color")
    public String flatTypeColor;
    @SerializedName("flat_type_name")
    public String flatTypeName;
    /**
     * Stays null when the JSON has no room_types. writeTypedList then writes length -1, and
     * createTypedArrayList returns null for it, so null survives the parcel.
     */
    @SerializedName("room_types")
    public List<RoomType> roomTypeList = null;


    /**
     * These four counts are primitive ints, unlike the Integer ids, so a missing count stays 0 and
     * never needs a null case.
     */
    @SerializedName("pending_count")
    public int pending_count;

    @SerializedName("wip_count")
    public int wip_count;

    @SerializedName("completed_question_count")
    public int completed_question_count;

    @SerializedName("total_question_count")
    public int total_question_count;

    /**
     * Written last in the parcel as a single byte, and left out of equals and hashCode.
     */
    public boolean locked;

    /**
     * Every read here mirrors a write in writeToParcel, in the same order. Changing the order,
     * type or presence bytes on one side only misaligns every field after it.
     */
    public SnagUnit(Parcel in) {
        // Presence byte pattern for a nullable Integer: 0 means null with no int after it,
        // anything else means an int follows. For example, bytes 1 then 40 give id 40.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            companyId = null;
        } else {
            companyId = in.readInt();
        }
        // 0 = null, 1 = true, anything else = false
        byte tmpActive = in.readByte();
        active = tmpActive == 0 ? null : tmpActive == 1;
        entityId = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        if (in.readByte() == 0) {
            levelId = null;
        } else {
            levelId = in.readInt();
        }
        if (in.readByte() == 0) {
            flatTypeId = null;
        } else {
            flatTypeId = in.readInt();
        }
        if (in.readByte() == 0) {
            projectId = null;
        } else {
            projectId = in.readInt();
        }
        if (in.readByte() == 0) {
            currentStageId = null;
        } else {
            currentStageId = in.readInt();
        }
        isUserSnagAllowed = in.readByte() != 0;
        flatTypeColor = in.readString();
        flatTypeName = in.readString();
        // Rebuilds each RoomType with its own CREATOR, including each room's lock flag and counts.
        roomTypeList = in.createTypedArrayList(RoomType.CREATOR);
        // The reader treats a 0 presence byte as a count of 0. writeToParcel always writes 1
        // before each count, though, so for its own parcels the int that follows is always read.
        if (in.readByte() == 0) {
            pending_count = 0;
        } else {
            pending_count = in.readInt();
        }
        if (in.readByte() == 0) {
            wip_count = 0;
        } else {
            wip_count = in.readInt();
        }
        if (in.readByte() == 0) {
            completed_question_count = 0;
        } else {
            completed_question_count = in.readInt();
        }
        if (in.readByte() == 0) {
            total_question_count = 0;
        } else {
            total_question_count = in.readInt();
        }
        locked = in.readByte() != 0;
    }

    public static final Creator<SnagUnit> CREATOR = new Creator<SnagUnit>() {
        @Override
        public SnagUnit createFromParcel(Parcel in) {
            return new SnagUnit(in);
        }

        @Override
        public SnagUnit[] newArray(int size) {
            return new SnagUnit[size];
        }
    };

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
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

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getFlatTypeId() {
        return flatTypeId;
    }

    public void setFlatTypeId(Integer flatTypeId) {
        this.flatTypeId = flatTypeId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getCurrentStageId() {
        return currentStageId;
    }

    public void setCurrentStageId(Integer currentStageId) {
        this.currentStageId = currentStageId;
    }

    public boolean isUserSnagAllowed() {
        return isUserSnagAllowed;
    }

    public void setUserSnagAllowed(boolean userSnagAllowed) {
        isUserSnagAllowed = userSnagAllowed;
    }

    public String getFlatTypeColor() {
        return flatTypeColor;
    }

    public void setFlatTypeColor(String flatTypeColor) {
        this.flatTypeColor = flatTypeColor;
    }

    public String getFlatTypeName() {
        return flatTypeName;
    }

    public void setFlatTypeName(String flatTypeName) {
        this.flatTypeName = flatTypeName;
    }

    public List<RoomType> getRoomTypeList() {
        return roomTypeList;
    }

    public void setRoomTypeList(List<RoomType> roomTypeList) {
        this.roomTypeList = roomTypeList;
    }

    public int getPending_count() {
        return pending_count;
    }

    public void setPending_count(int pending_count) {
        this.pending_count = pending_count;
    }

    public int getWip_count() {
        return wip_count;
    }

    public void setWip_count(int wip_count) {
        this.wip_count = wip_count;
    }

    public int getCompleted_question_count() {
        return completed_question_count;
    }

    public void setCompleted_question_count(int completed_question_count) {
        this.completed_question_count = completed_question_count;
    }

    public int getTotal_question_count() {
        return total_question_count;
    }

    public void setTotal_question_count(int total_question_count) {
        this.total_question_count = total_question_count;
    }

    /**
     * Starting at 17, each append multiplies the running total by 37 and adds the field's hash. A
     * null adds 0 and a boolean adds 0 for true and 1 for false, so appending id 5 first gives
     * 17*37+5 = 634. The fields match those in equals, so equal units hash alike. Changing any of
     * them while the unit is a key in a hash set or map hides it there.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        builder.append(getId());
        builder.append(getName());
        builder.append(getUserId());
        builder.append(getCompanyId());
        builder.append(getActive());
        builder.append(getEntityId());
        builder.append(getCreatedAt());
        builder.append(getUpdatedAt());
        builder.append(getLevelId());
        builder.append(getFlatTypeId());
        builder.append(getProjectId());
        builder.append(getCurrentStageId());
        builder.append(isUserSnagAllowed());
        builder.append(getFlatTypeColor());
        builder.append(getFlatTypeName());
        // The list's hash is built from each RoomType's hash, and RoomType keeps Object's identity
        // hash, so two separately built lists hash differently even when their content matches.
        builder.append(getRoomTypeList());
        return builder.toHashCode();
    }

    /**
     * Compares the same fields that hashCode uses and skips the four counts and the lock flag. Any
     * SnagUnit instance, including a subclass, can match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SnagUnit) == false) {
            return false;
        }
        SnagUnit rhs = ((SnagUnit) other);
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(isUserSnagAllowed(), rhs.isUserSnagAllowed());
        builder.append(getId(), rhs.getId());
        builder.append(getName(), rhs.getName());
        builder.append(getUserId(), rhs.getUserId());
        builder.append(getCompanyId(), rhs.getCompanyId());
        builder.append(getActive(), rhs.getActive());
        builder.append(getEntityId(), rhs.getEntityId());
        builder.append(getCreatedAt(), rhs.getCreatedAt());
        builder.append(getUpdatedAt(), rhs.getUpdatedAt());
        builder.append(getLevelId(), rhs.getLevelId());
        builder.append(getFlatTypeId(), rhs.getFlatTypeId());
        builder.append(getProjectId(), rhs.getProjectId());
        builder.append(getCurrentStageId(), rhs.getCurrentStageId());
        builder.append(getFlatTypeColor(), rhs.getFlatTypeColor());
        builder.append(getFlatTypeName(), rhs.getFlatTypeName());
        // List.equals compares the elements with RoomType's inherited identity equals. Units with
        // separately parsed non-empty room lists are therefore unequal, while two null lists or
        // two empty lists match.
        builder.append(getRoomTypeList(), rhs.getRoomTypeList());
        return builder.isEquals();
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are present.
        return 0;
    }

    /**
     * Layout: id, name, userId, companyId, active, entityId, createdAt, updatedAt, levelId,
     * flatTypeId, projectId, currentStageId, user-snag flag, colour, flat type name, room types,
     * the four counts and the lock flag. The Parcel constructor reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(name);
        if (userId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(userId);
        }
        if (companyId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(companyId);
        }
        // Writes 2 for false because 0 is taken for null. For example, active=false writes 2,
        // which reads back as false, and true writes 1.
        parcel.writeByte((byte) (active == null ? 0 : active ? 1 : 2));
        parcel.writeString(entityId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        if (levelId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(levelId);
        }
        if (flatTypeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(flatTypeId);
        }
        if (projectId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(projectId);
        }
        if (currentStageId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(currentStageId);
        }
        parcel.writeByte((byte) (isUserSnagAllowed ? 1 : 0));
        parcel.writeString(flatTypeColor);
        parcel.writeString(flatTypeName);
        parcel.writeTypedList(roomTypeList);
        // Each count gets a constant presence byte of 1 before its int, matching the reader's
        // nullable-style check.
        parcel.writeByte((byte) 1);
        parcel.writeInt(pending_count);
        parcel.writeByte((byte) 1);
        parcel.writeInt(wip_count);
        parcel.writeByte((byte) 1);
        parcel.writeInt(completed_question_count);
        parcel.writeByte((byte) 1);
        parcel.writeInt(total_question_count);
        parcel.writeByte((byte) (locked ? 1 : 0));
    }
}
