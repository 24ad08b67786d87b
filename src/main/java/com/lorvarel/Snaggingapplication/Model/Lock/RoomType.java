package com.lorvarel.Snaggingapplication.Model.Lock;

import d.h.e.u.b_2;

import java.util.List;

import m.a.a.a.b.d_2;

public class RoomType {

    @b_2("id")
    public Integer id;

    @b_2("is_locked")
    public String isLocked;

    /**
     * Stays null until assigned, so callers must check before iterating.
     */
    @b_2("checklists")
    public List<Checklist> checklists = null;

    /**
     * Equality rests on checklists, id and isLocked together; hashCode takes the same three
     * fields, and the two sets must stay matched.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RoomType) == false) {
            return false;
        }
        RoomType rhs = ((RoomType) other);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(checklists, rhs.checklists);
        equalsBuilder.a(id, rhs.id);
        equalsBuilder.a(isLocked, rhs.isLocked);
        return equalsBuilder.a;
    }

    @Override
    public int hashCode() {
        d_2 hashCodeBuilder = new d_2();
        hashCodeBuilder.a(checklists);
        hashCodeBuilder.a(id);
        hashCodeBuilder.a(isLocked);
        return hashCodeBuilder.b;
    }

}
