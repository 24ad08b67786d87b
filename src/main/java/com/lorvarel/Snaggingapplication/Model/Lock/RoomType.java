/*
 * Holds a room type's lock entry and the checklists under it, mapped from JSON by Gson. Equality
 * and hash include the list, so they recurse into each Checklist's own equals and hashCode.
 */
package com.lorvarel.Snaggingapplication.Model.Lock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RoomType {

    @SerializedName("id")
    public Integer id;

    @SerializedName("is_locked")
    public String isLocked;

    /**
     * Stays null when nothing assigns it; equals and hashCode both accept a null list.
     */
    @SerializedName("checklists")
    public List<Checklist> checklists = null;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RoomType) == false) {
            return false;
        }
        RoomType rhs = ((RoomType) other);
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // List equality requires the same checklists in the same order.
        equalsBuilder.append(checklists, rhs.checklists);
        equalsBuilder.append(id, rhs.id);
        equalsBuilder.append(isLocked, rhs.isLocked);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(checklists);
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(isLocked);
        return hashCodeBuilder.toHashCode();
    }

}
