package com.lorvarel.Snaggingapplication.Model.Lock;

import androidx.annotation.Keep;

import d.h.e.u.b_2;

import java.util.List;

import m.a.a.a.b.d_2;

@Keep
public class SnagUnitLock {

    @b_2("id")
    public Integer id;

    /**
     * Null until assigned; getRoomTypes hands back this same list, not a copy.
     */
    @b_2("room_types")
    public List<RoomType> roomTypes = null;

    @b_2("is_locked")
    public String isLocked;

    /**
     * Unlike the other fields this has no annotation, defaults to 0, and is left out of equals and
     * hashCode. Two locks that differ only here compare equal.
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

    /**
     * id, roomTypes and isLocked decide equality; hashCode uses the same three fields.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SnagUnitLock) == false) {
            return false;
        }
        SnagUnitLock rhs = ((SnagUnitLock) other);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(id, rhs.id);
        equalsBuilder.a(roomTypes, rhs.roomTypes);
        equalsBuilder.a(isLocked, rhs.isLocked);
        return equalsBuilder.a;
    }

    @Override
    public int hashCode() {
        d_2 hashCodeBuilder = new d_2();
        hashCodeBuilder.a(id);
        hashCodeBuilder.a(roomTypes);
        hashCodeBuilder.a(isLocked);
        return hashCodeBuilder.b;
    }

}
