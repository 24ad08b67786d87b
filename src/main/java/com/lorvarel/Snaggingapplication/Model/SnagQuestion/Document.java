/*
 * Describes one attached document record decoded from JSON, and flattens it into a Parcel and
 * back. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * id, relation, relationId, addedFrom, comments, document. Each nullable Integer is preceded by a
 * marker byte, so a null survives the round trip instead of being read as a number.
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Document implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("relation")
    public String relation;
    @SerializedName("relation_id")
    public Integer relationId;
    @SerializedName("added_from")
    public String addedFrom;
    @SerializedName("comments")
    public String comments;
    @SerializedName("document")
    public String document;
    @SerializedName("userName")
    public String userName;

    public Document() {
    }

    public Document(Parcel in) {
        // A zero marker means the writer saw a null id and wrote no int after it, so nothing more
        // is read for id. Any other marker means the next int is the value.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        relation = in.readString();
        if (in.readByte() == 0) {
            relationId = null;
        } else {
            relationId = in.readInt();
        }
        addedFrom = in.readString();
        comments = in.readString();
        document = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling, for example when SnagAnswers
     * rebuilds its docs list with createTypedArrayList.
     */
    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Integer getRelationId() {
        return relationId;
    }

    public void setRelationId(Integer relationId) {
        this.relationId = relationId;
    }

    public String getAddedFrom() {
        return addedFrom;
    }

    public void setAddedFrom(String addedFrom) {
        this.addedFrom = addedFrom;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public static Creator<Document> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For id = 42 this writes byte 1 then int 42. For a null id it writes only byte 0, which
        // is the first thing the Parcel constructor checks.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        // writeString accepts null and readString restores it, so the String fields need no marker
        // byte.
        dest.writeString(relation);
        if (relationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(relationId);
        }
        dest.writeString(addedFrom);
        dest.writeString(comments);
        dest.writeString(document);
    }
}
