/*
 * Holds one answer option for a snag question, filled by Gson from id, qname and option_type and
 * carried between components as a Parcelable. equals and hashCode both use the same three fields,
 * so two options with equal values compare equal and hash alike in sets and maps.
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class SnagQuestOption implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("qname")
    public String qname;
    @SerializedName("option_type")
    public String optionType;

    /**
     * readValue reads the type tag that writeValue stores with each value, so null fields come
     * back as null; the read order must match writeToParcel.
     */
    public SnagQuestOption(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        qname = (String) in.readValue(String.class.getClassLoader());
        optionType = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<SnagQuestOption> CREATOR = new Creator<SnagQuestOption>() {
        @Override
        public SnagQuestOption createFromParcel(Parcel in) {
            return new SnagQuestOption(in);
        }

        @Override
        public SnagQuestOption[] newArray(int size) {
            return new SnagQuestOption[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any instance of this class or a subclass passes this check, so comparison then rests
        // only on the three fields.
        if ((other instanceof SnagQuestOption) == false) {
            return false;
        }
        SnagQuestOption rhs = ((SnagQuestOption) other);
        // EqualsBuilder treats two nulls as equal, so options whose fields are all null compare
        // equal.
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.optionType, rhs.optionType);
        equalsBuilder.append(this.id, rhs.id);
        equalsBuilder.append(this.qname, rhs.qname);
        return equalsBuilder.isEquals();
    }

    public SnagQuestOption() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which lets null be written and restored
        // without a separate flag.
        dest.writeValue(id);
        dest.writeValue(qname);
        dest.writeValue(optionType);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(optionType);
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(qname);
        return hashCodeBuilder.toHashCode();
    }
}
