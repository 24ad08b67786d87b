package com.lorvarel.Snaggingapplication.Model.Projects;

import androidx.annotation.Keep;

import d.h.e.u.b_2;

import java.util.List;

import m.a.a.a.b.d_2;

@Keep
public class SnagProject {

    /**
     * Null until assigned, so callers must check before iterating; the getter returns this same
     * list.
     */
    @b_2("snag_project")
    public List<DashBoardProjects> snagProject = null;

    public List<DashBoardProjects> getSnagProject() {
        return snagProject;
    }

    public void setSnagProject(List<DashBoardProjects> snagProject) {
        this.snagProject = snagProject;
    }

    /**
     * Equality rests solely on the snagProject list, and hashCode uses that list too.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SnagProject) == false) {
            return false;
        }
        SnagProject rhs = ((SnagProject) other);
        m.a.a.a.b.b_2 equalsBuilder = new m.a.a.a.b.b_2();
        equalsBuilder.a(snagProject, rhs.snagProject);
        return equalsBuilder.a;
    }

    @Override
    public int hashCode() {
        d_2 hashCodeBuilder = new d_2();
        hashCodeBuilder.a(snagProject);
        return hashCodeBuilder.b;
    }

}
