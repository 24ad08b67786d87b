/*
 * Sits at the top of the lock tree: a unit's id and lock flag plus its room types, each of which
 * holds checklists, all deserialised by Gson. @Keep tells the shrinker to keep this class.
 * Equality runs down the whole tree through the nested equals methods.
 */
package com.lorvarel.Snaggingapplication.Model.Lock;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class SnagUnitLock {

    @SerializedName("id")
    public Integer id;

    @SerializedName("room_types")
    public List<RoomType> roomTypes = null;

    @SerializedName("is_locked")
    public String isLocked;

    /**
     * Unlike the other fields it has no serialized name. It is also left out of equals and
     * hashCode, so two locks that differ only here compare equal.
     */
    public int projectId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<RoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<RoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SnagUnitLock) == false) {
            return false;
        }
        SnagUnitLock rhs = ((SnagUnitLock) other);
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(id, rhs.id);
        // Compares room types in order, each one through its own equals.
        equalsBuilder.append(roomTypes, rhs.roomTypes);
        equalsBuilder.append(isLocked, rhs.isLocked);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(roomTypes);
        hashCodeBuilder.append(isLocked);
        return hashCodeBuilder.toHashCode();
    }

}
