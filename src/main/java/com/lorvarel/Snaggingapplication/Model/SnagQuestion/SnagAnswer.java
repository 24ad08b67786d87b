/*
 * Models a single answer to a snag question: ids linking it to the question and the chosen option,
 * a free-text description, comments and an answer type. Gson fills the fields by JSON key, and the
 * object travels as a Parcelable using marker bytes for its nullable integers. equals and hashCode
 * use the same six fields, so equal answers always produce equal hashes and behave predictably in
 * sets and as map keys.
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Keep
public class SnagAnswer implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("question_id")
    public Integer questionId;
    @SerializedName("quest_option_id")
    public Integer questOptionId;
    @SerializedName("ans_descr")
    public String ansDescr;
    @SerializedName("comments")
    public String comments;
    @SerializedName("answer_type")
    public String answerType;

    public SnagAnswer() {
    }

    /**
     * Fields are read in the order writeToParcel wrote them: three marker-guarded integers, then
     * three strings. Reordering one side without the other shifts every later read onto the wrong
     * bytes.
     */
    public SnagAnswer(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            questionId = null;
        } else {
            questionId = in.readInt();
        }
        // When questOptionId was null the writer emitted only a zero byte, so the following
        // readString starts directly at ansDescr.
        if (in.readByte() == 0) {
            questOptionId = null;
        } else {
            questOptionId = in.readInt();
        }
        ansDescr = in.readString();
        comments = in.readString();
        answerType = in.readString();
    }

    public static final Creator<SnagAnswer> CREATOR = new Creator<SnagAnswer>() {
        @Override
        public SnagAnswer createFromParcel(Parcel in) {
            return new SnagAnswer(in);
        }

        @Override
        public SnagAnswer[] newArray(int size) {
            return new SnagAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnsDescr() {
        return ansDescr;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getComments() {
        return comments;
    }

    public Integer getId() {
        return id;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnsDescr(String ansDescr) {
        this.ansDescr = ansDescr;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Integer getQuestOptionId() {
        return questOptionId;
    }

    public void setQuestOptionId(Integer questOptionId) {
        this.questOptionId = questOptionId;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SnagAnswer)) {
            return false;
        }
        SnagAnswer rhs = ((SnagAnswer) other);
        // EqualsBuilder treats two nulls as equal and compares Integer and String values with
        // equals. As a result, two answers whose fields are all null are equal.
        return new EqualsBuilder().append(this.ansDescr, rhs.ansDescr).append(this.questionId, rhs.questionId).append(this.comments, rhs.comments).append(this.questOptionId, rhs.questOptionId).append(this.answerType, rhs.answerType).append(this.id, rhs.id).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals. A field added to one of the two methods must be
        // added to the other, or equal answers could hash differently.
        return new HashCodeBuilder().append(ansDescr).append(questionId).append(comments).append(questOptionId).append(answerType).append(id).toHashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (questionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionId);
        }
        // For example, questOptionId = 7 writes byte 1 and then int 7, while a null value writes
        // byte 0 alone.
        if (questOptionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questOptionId);
        }
        dest.writeString(ansDescr);
        dest.writeString(comments);
        dest.writeString(answerType);
    }
}
