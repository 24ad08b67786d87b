/*
 * Holds one checklist's lock entry as Gson reads it from JSON. Equality covers both fields, so
 * lists of checklists can be compared element by element.
 */
package com.lorvarel.Snaggingapplication.Model.Lock;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Checklist {

    @SerializedName("id")
    public Integer id;

    @SerializedName("is_locked")
    public String isLocked;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Checklist) == false) {
            return false;
        }
        Checklist rhs = ((Checklist) other);
        // EqualsBuilder compares each pair null-safely: two null ids count as equal, and one null
        // with one set id does not.
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(id, rhs.id);
        equalsBuilder.append(isLocked, rhs.isLocked);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(isLocked);
        return hashCodeBuilder.toHashCode();
    }

}
