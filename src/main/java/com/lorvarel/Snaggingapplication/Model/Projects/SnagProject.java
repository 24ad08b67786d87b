/*
 * Wraps the list of dashboard project entries found under the snag_project JSON key, so Gson can
 * deserialise the whole response into one object. @Keep keeps the class through code shrinking.
 * Equality compares the lists in order and delegates to each DashBoardProjects equals, which
 * ignores the attached SnagProjects.
 */
package com.lorvarel.Snaggingapplication.Model.Projects;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class SnagProject {

    /**
     * Stays null when nothing assigns it; equals and hashCode both accept a null list.
     */
    @SerializedName("snag_project")
    public List<DashBoardProjects> snagProject = null;

    public List<DashBoardProjects> getSnagProject() {
        return snagProject;
    }

    public void setSnagProject(List<DashBoardProjects> snagProject) {
        this.snagProject = snagProject;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SnagProject) == false) {
            return false;
        }
        SnagProject rhs = ((SnagProject) other);
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(snagProject, rhs.snagProject);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(snagProject);
        return hashCodeBuilder.toHashCode();
    }

}
