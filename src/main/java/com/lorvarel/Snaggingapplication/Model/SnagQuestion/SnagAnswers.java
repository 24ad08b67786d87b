/*
 * Models a full answer record: its question and option, the level, stage, checklist and
 * question-map ids, the user, project and company ids, timestamps, display names and a list of
 * attached Document objects. Gson fills the public fields by their JSON keys. The Parcel
 * constructor and writeToParcel pass the record between Android components and must process their
 * fields in one shared order. Nullable integers carry a marker byte, strings go through
 * writeString, and the document list is handed to Document's own parceling one element at a time.
 * equals and hashCode cover the same set of fields, docs included.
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
public class SnagAnswers implements Parcelable {


    /**
     * Android finds CREATOR by its static name, so declaring it before the fields has no effect. A
     * Parcel uses it to rebuild SnagAnswers instances and arrays.
     */
    public static final Creator<SnagAnswers> CREATOR = new Creator<SnagAnswers>() {
        @Override
        public SnagAnswers createFromParcel(Parcel in) {
            return new SnagAnswers(in);
        }

        @Override
        public SnagAnswers[] newArray(int size) {
            return new SnagAnswers[size];
        }
    };
    @SerializedName("id")
    public Integer id;
    @SerializedName("question_id")
    public Integer questionId;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives. Under default settings a number
     * becomes a Double, a string becomes a String and an object becomes a map.
     */
    @SerializedName("quest_option_id")
    public Object questOptionId;
    @SerializedName("ans_descr")
    public String ansDescr;
    /**
     * levelId, stageId, checklistId and questMapId are nullable ids, and each is guarded by its
     * own marker byte when parcelled.
     */
    @SerializedName("level_id")
    public Integer levelId;
    @SerializedName("stage_id")
    public Integer stageId;
    @SerializedName("checklist_id")
    public Integer checklistId;
    @SerializedName("quest_map_id")
    public Integer questMapId;
    @SerializedName("comments")
    public String comments;
    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("project_id")
    public Integer projectId;
    @SerializedName("company_id")
    public Integer companyId;
    /**
     * The timestamps stay as raw strings; no date parsing happens here, so equals compares them as
     * text.
     */
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("answer_type")
    public String answerType;
    @SerializedName("level")
    public String level;
    @SerializedName("stage")
    public String stage;
    @SerializedName("user_name")
    public String userName;
    /**
     * Also typed as Object and filled by Gson under the same rules as questOptionId. Take care
     * when comparing it: a Double 3.0 is not equal to an Integer 3.
     */
    @SerializedName("option_name")
    public Object optionName;
    /**
     * Bound to the separate "created_time" key, distinct from "created_at"; its getter and setter
     * keep the underscore spelling.
     */
    @SerializedName("created_time")
    public String created_time;
    @SerializedName("docs")
    public List<Document> docs = null;

    public SnagAnswers() {
    }

    /**
     * Reads fields in writeToParcel's order. ansDescr and comments sit between groups of integers,
     * so each readString must come exactly where the matching writeString was issued.
     */
    public SnagAnswers(Parcel in) {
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
        ansDescr = in.readString();
        // For example, levelId = 3 was written as byte 1 followed by int 3, while a null levelId
        // left only byte 0 with no int to skip.
        if (in.readByte() == 0) {
            levelId = null;
        } else {
            levelId = in.readInt();
        }
        if (in.readByte() == 0) {
            stageId = null;
        } else {
            stageId = in.readInt();
        }
        if (in.readByte() == 0) {
            checklistId = null;
        } else {
            checklistId = in.readInt();
        }
        if (in.readByte() == 0) {
            questMapId = null;
        } else {
            questMapId = in.readInt();
        }
        comments = in.readString();
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            projectId = null;
        } else {
            projectId = in.readInt();
        }
        if (in.readByte() == 0) {
            companyId = null;
        } else {
            companyId = in.readInt();
        }
        createdAt = in.readString();
        updatedAt = in.readString();
        answerType = in.readString();
        level = in.readString();
        stage = in.readString();
        userName = in.readString();
        // createTypedArrayList calls Document.CREATOR for each element. A list written as null
        // comes back as null rather than as an empty list.
        docs = in.createTypedArrayList(Document.CREATOR);
    }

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

    public Integer getChecklistId() {
        return checklistId;
    }

    public String getComments() {
        return comments;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<Document> getDocs() {
        return docs;
    }

    public Integer getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public Object getOptionName() {
        return optionName;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public Integer getQuestMapId() {
        return questMapId;
    }

    public Object getQuestOptionId() {
        return questOptionId;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getStage() {
        return stage;
    }

    public Integer getStageId() {
        return stageId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnsDescr(String ansDescr) {
        this.ansDescr = ansDescr;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDocs(List<Document> docs) {
        this.docs = docs;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public void setOptionName(Object optionName) {
        this.optionName = optionName;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setQuestMapId(Integer questMapId) {
        this.questMapId = questMapId;
    }

    public void setQuestOptionId(Object questOptionId) {
        this.questOptionId = questOptionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStageId(Integer stageId) {
        this.stageId = stageId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SnagAnswers)) {
            return false;
        }
        SnagAnswers rhs = ((SnagAnswers) other);
        // Compares twenty fields with null-safe equals. Document does not override equals, so two
        // docs lists match only when they hold the same Document instances in the same order.
        return new EqualsBuilder().append(this.id, rhs.id).append(this.questionId, rhs.questionId).append(this.questOptionId, rhs.questOptionId).append(this.ansDescr, rhs.ansDescr).append(this.levelId, rhs.levelId).append(this.stageId, rhs.stageId).append(this.checklistId, rhs.checklistId).append(this.questMapId, rhs.questMapId).append(this.comments, rhs.comments).append(this.userId, rhs.userId).append(this.projectId, rhs.projectId).append(this.companyId, rhs.companyId).append(this.createdAt, rhs.createdAt).append(this.updatedAt, rhs.updatedAt).append(this.answerType, rhs.answerType).append(this.level, rhs.level).append(this.stage, rhs.stage).append(this.userName, rhs.userName).append(this.optionName, rhs.optionName).append(this.docs, rhs.docs).isEquals();
    }

    @Override
    public int hashCode() {
        // 17 is the starting total and 37 the multiplier, and Commons Lang requires both to be
        // odd. Each append multiplies the running total by 37 and adds that field's hash, with a
        // null adding 0. For example, a first field hashing to 5 gives 17*37+5 = 634.
        return new HashCodeBuilder(17, 37).append(this.id).append(this.questionId).append(this.questOptionId).append(this.ansDescr).append(this.levelId).append(this.stageId).append(this.checklistId).append(this.questMapId).append(this.comments).append(this.userId).append(this.projectId).append(this.companyId).append(this.createdAt).append(this.updatedAt).append(this.answerType).append(this.level).append(this.stage).append(this.userName).append(this.optionName).append(this.docs).toHashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same marker scheme as the reader: byte 0 alone for null, otherwise byte 1
        // followed by the int.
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
        dest.writeString(ansDescr);
        if (levelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(levelId);
        }
        if (stageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stageId);
        }
        if (checklistId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checklistId);
        }
        if (questMapId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questMapId);
        }
        dest.writeString(comments);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        if (projectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(projectId);
        }
        if (companyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(companyId);
        }
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(answerType);
        dest.writeString(level);
        dest.writeString(stage);
        dest.writeString(userName);
        // writeTypedList writes the list size and then each Document through its writeToParcel. A
        // null list is written with size -1 and comes back as null.
        dest.writeTypedList(docs);
    }

    /**
     * Returns the "created_time" value, which is kept apart from getCreatedAt.
     */
    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
