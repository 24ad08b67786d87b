/*
 * Holds the list of snag checklists that Gson decodes from the "snag_checklists" key, and carries
 * it between Android components as a Parcelable. The list is its only state, so parceling,
 * equality and hashing depend on nothing else.
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class Checklist implements Parcelable {

    @SerializedName("snag_checklists")
    public List<SnagChecklist> snagChecklists = null;

    public Checklist(Parcel in) {
        // Reads back the list that writeToParcel wrote. The class loader lets the parcel rebuild
        // SnagChecklist elements, and a list written as null comes back as null.
        snagChecklists = (in.readArrayList(SnagChecklist.class.getClassLoader()));
    }

    public Checklist() {
    }

    public static final Creator<Checklist> CREATOR = new Creator<Checklist>() {
        @Override
        public Checklist createFromParcel(Parcel in) {
            return new Checklist(in);
        }

        @Override
        public Checklist[] newArray(int size) {
            return new Checklist[size];
        }
    };

    public List<SnagChecklist> getSnagChecklists() {
        return snagChecklists;
    }

    public void setSnagChecklists(List<SnagChecklist> snagChecklists) {
        this.snagChecklists = snagChecklists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Checklist)) {
            return false;
        }
        Checklist rhs = ((Checklist) other);
        // EqualsBuilder compares the lists through List.equals, so two checklists match only when
        // they hold equal items in the same order.
        return new EqualsBuilder()
                .append(this.snagChecklists, rhs.snagChecklists).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(snagChecklists).toHashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(snagChecklists);
    }
}
