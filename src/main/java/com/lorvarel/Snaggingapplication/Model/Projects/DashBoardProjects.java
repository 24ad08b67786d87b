/*
 * Holds one project's snag counts for a dashboard, mapped from JSON by Gson, and moves between
 * Android components as a Parcelable that also carries a SnagProjects object. writeToParcel and
 * the Parcel constructor share one field sequence: id, name, totalCount, pending, markedDone,
 * markedNotdone, then sngProject. Equality and hash use only the six JSON-mapped fields, so
 * sngProject never affects whether two entries match.
 */
package com.lorvarel.Snaggingapplication.Model.Projects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class DashBoardProjects implements Parcelable {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("pending")
    public Integer pending;

    @SerializedName("total_count")
    public Integer totalCount;

    @SerializedName("marked_done")
    public Integer markedDone;

    @SerializedName("marked_notdone")
    public Integer markedNotdone;

    /**
     * Has no serialized name and is excluded from equals and hashCode. It travels through the
     * parcel as a nested Parcelable.
     */
    public SnagProjects sngProject;


    /**
     * Each Integer count is preceded by a presence byte: 0 restores null with nothing more to
     * read, and otherwise an int follows. For example, a total of 12 arrives as flag 1 followed by
     * 12.
     */
    public DashBoardProjects(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        // totalCount is read before pending, following the order writeToParcel uses rather than
        // the declaration order.
        if (in.readByte() == 0) {
            totalCount = null;
        } else {
            totalCount = in.readInt();
        }
        if (in.readByte() == 0) {
            pending = null;
        } else {
            pending = in.readInt();
        }
        if (in.readByte() == 0) {
            markedDone = null;
        } else {
            markedDone = in.readInt();
        }
        if (in.readByte() == 0) {
            markedNotdone = null;
        } else {
            markedNotdone = in.readInt();
        }
        // The SnagProjects class loader lets the nested object's class be found when the parcel is
        // unpacked.
        sngProject = in.readParcelable(SnagProjects.class.getClassLoader());
    }

    /**
     * Android reads this static field by name to recreate DashBoardProjects objects and arrays of
     * them from a Parcel.
     */
    public static final Creator<DashBoardProjects> CREATOR = new Creator<DashBoardProjects>() {
        @Override
        public DashBoardProjects createFromParcel(Parcel in) {
            return new DashBoardProjects(in);
        }

        @Override
        public DashBoardProjects[] newArray(int size) {
            return new DashBoardProjects[size];
        }
    };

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

    public Integer getPending() {
        return pending;
    }

    public void setPending(Integer pending) {
        this.pending = pending;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getMarkedDone() {
        return markedDone;
    }

    public void setMarkedDone(Integer markedDone) {
        this.markedDone = markedDone;
    }

    public Integer getMarkedNotdone() {
        return markedNotdone;
    }

    public void setMarkedNotdone(Integer markedNotdone) {
        this.markedNotdone = markedNotdone;
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof DashBoardProjects) == false) {
            return false;
        }
        DashBoardProjects rhs = ((DashBoardProjects) other);
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Counts compare with Integer.equals, so null matches only null, and 0 differs from null.
        equalsBuilder.append(markedDone, rhs.markedDone);
        equalsBuilder.append(markedNotdone, rhs.markedNotdone);
        equalsBuilder.append(pending, rhs.pending);
        equalsBuilder.append(name, rhs.name);
        equalsBuilder.append(id, rhs.id);
        equalsBuilder.append(totalCount, rhs.totalCount);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(markedDone);
        hashCodeBuilder.append(markedNotdone);
        hashCodeBuilder.append(pending);
        hashCodeBuilder.append(name);
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(totalCount);
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Checks for null before writeInt, because unboxing a null Integer would throw. Flag 0
        // alone marks null, and flag 1 precedes the value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        if (totalCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalCount);
        }
        if (pending == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pending);
        }
        if (markedDone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(markedDone);
        }
        if (markedNotdone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(markedNotdone);
        }
        // Written last, so the constructor's readParcelable must also be the final read. The flags
        // pass through to the nested object's own writeToParcel.
        dest.writeParcelable(sngProject, flags);
    }
}
