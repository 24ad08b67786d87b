package com.lorvarel.Snaggingapplication.Model.Lock;

import d.h.e.u.b_2;

import m.a.a.a.b.d_2;

public class Checklist {

    @b_2("id")
    public Integer id;

    @b_2("is_locked")
    public String isLocked;

    /**
     * equals and hashCode both use id and isLocked; a field added to one must be added to the
     * other to keep the hash contract.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without any cast.
        if ((other instanceof Checklist) == false) {
            return false;
        }
        Checklist rhs = ((Checklist) other);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(id, rhs.id);
        equalsBuilder.a(isLocked, rhs.isLocked);
        return equalsBuilder.a;
    }

    @Override
    public int hashCode() {
        d_2 hashCodeBuilder = new d_2();
        hashCodeBuilder.a(id);
        hashCodeBuilder.a(isLocked);
        return hashCodeBuilder.b;
    }

}
