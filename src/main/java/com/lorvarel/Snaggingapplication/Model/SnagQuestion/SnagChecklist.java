/*
 * Holds one snag checklist that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. A Parcel carries no
 * field names, so the Parcel constructor and writeToParcel must handle the same fields in the same
 * order. Questions come in four lists of SnagQuestion: the full snag list plus the pending, WIP
 * and complete subsets, each parceled through SnagQuestion.CREATOR. The four question counters,
 * total_questions, completed_questions and isLocked are never written to the Parcel, so a copy
 * rebuilt through CREATOR holds their initial values (0, -1 or false).
 */
package com.lorvarel.Snaggingapplication.Model.SnagQuestion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SnagChecklist implements Parcelable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("snag_audit_category_id")
    public Integer snagAuditCategoryId;
    @SerializedName("snag_audit_sub_category_id")
    public Integer snagAuditSubCategoryId;
    public String dataName;
    @SerializedName("data_path_name")
    public String dataPathName;
    @SerializedName("data_project_id")
    public String dataProjectId;
    @SerializedName("data_entity_id")
    public String dataEntityId;
    @SerializedName("data_level_id")
    public String dataLevelId;
    @SerializedName("data_unit_id")
    public String dataUnitId;
    @SerializedName("data_room_type_id")
    public String dataRoomTypeId;
    @SerializedName("data_checklist_id")
    public String dataChecklistId;
    @SerializedName("data_question_id")
    public String dataQuestionId;
    @SerializedName("current_stage")
    public String currentStage;
    /**
     * Stays null when the JSON has no snag_questions key, because Gson only overwrites keys that
     * are present.
     */
    @SerializedName("snag_questions")
    public List<SnagQuestion> snagQuestions = null;

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving, adding or removing a
     * read without the matching write shifts every later field. Each nullable Integer is preceded
     * by a presence byte: for id 42 the Parcel holds 1 and then 42, for a null id only 0, and no
     * int follows.
     */
    public SnagChecklist(Parcel in) {
        // A 0 flag means no int was written, so nothing more is read for this field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        if (in.readByte() == 0) {
            snagAuditCategoryId = null;
        } else {
            snagAuditCategoryId = in.readInt();
        }
        if (in.readByte() == 0) {
            snagAuditSubCategoryId = null;
        } else {
            snagAuditSubCategoryId = in.readInt();
        }
        dataName = in.readString();
        dataPathName = in.readString();
        dataProjectId = in.readString();
        dataEntityId = in.readString();
        dataLevelId = in.readString();
        dataUnitId = in.readString();
        dataRoomTypeId = in.readString();
        dataChecklistId = in.readString();
        dataQuestionId = in.readString();
        currentStage = in.readString();
        // createTypedArrayList returns null when the writer passed a null list, so null and empty
        // lists both survive the round trip unchanged.
        snagQuestions = in.createTypedArrayList(SnagQuestion.CREATOR);
        pendingQuestionList = in.createTypedArrayList(SnagQuestion.CREATOR);
        wipQuestionsList = in.createTypedArrayList(SnagQuestion.CREATOR);
        completeQuestionsList = in.createTypedArrayList(SnagQuestion.CREATOR);
        // Plain ints have no presence flag and are always read, so a missing value comes back as
        // whatever int was written, which is 0 by default.
        stageId = in.readInt();
        levelId = in.readInt();
        questStage = in.readString();
        questLevel = in.readString();
        questMapId = in.readInt();

        // stage_color is the last value read; the counters and the lock flag are not restored here
        // and keep their field initializers.
        stage_color = in.readString();
    }


    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to size
     * arrays of this type, for example when a list of checklists is unparceled.
     */
    public static final Parcelable.Creator<SnagChecklist> CREATOR = new Parcelable.Creator<SnagChecklist>() {
        @Override
        public SnagChecklist createFromParcel(Parcel in) {
            return new SnagChecklist(in);
        }

        @Override
        public SnagChecklist[] newArray(int size) {
            return new SnagChecklist[size];
        }
    };

    /**
     * Returns the same shared static CREATOR, for callers that reach it through a method instead
     * of the field.
     */
    public static Parcelable.Creator<SnagChecklist> getCREATOR() {
        return CREATOR;
    }

    public List<SnagQuestion> getPendingQuestionList() {
        return pendingQuestionList;
    }

    public void setPendingQuestionList(List<SnagQuestion> pendingQuestionList) {
        this.pendingQuestionList = pendingQuestionList;
    }

    /**
     * Although declared after the Parcel constructor, this initializer runs before any constructor
     * body, so the constructor's read overwrites it rather than being reset to null.
     */
    @SerializedName("pending_questions")
    public List<SnagQuestion> pendingQuestionList = null;

    public List<SnagQuestion> getWipQuestionsList() {
        return wipQuestionsList;
    }

    public void setWipQuestionsList(List<SnagQuestion> wipQuestionsList) {
        this.wipQuestionsList = wipQuestionsList;
    }

    @SerializedName("wip_questions")
    public List<SnagQuestion> wipQuestionsList = null;

    public List<SnagQuestion> getCompleteQuestionsList() {
        return completeQuestionsList;
    }

    public void setCompleteQuestionsList(List<SnagQuestion> completeQuestionsList) {
        this.completeQuestionsList = completeQuestionsList;
    }

    @SerializedName("complete_questions")
    public List<SnagQuestion> completeQuestionsList = null;

    public int getCompleted_question_count() {
        return completed_question_count;
    }

    public void setCompleted_question_count(int completed_question_count) {
        this.completed_question_count = completed_question_count;
    }

    /**
     * None of the four counters in this class is written to the Parcel; they hold real values only
     * on objects built by Gson or set directly.
     */
    @SerializedName("completed_question_count")
    public int completed_question_count;

    public int getPending_count() {
        return pending_count;
    }

    public void setPending_count(int pending_count) {
        this.pending_count = pending_count;
    }

    public int getWip_count() {
        return wip_count;
    }

    public void setWip_count(int wip_count) {
        this.wip_count = wip_count;
    }

    public int getTotal_question_count() {
        return total_question_count;
    }

    public void setTotal_question_count(int total_question_count) {
        this.total_question_count = total_question_count;
    }

    @SerializedName("pending_count")
    public int pending_count;
    @SerializedName("wip_count")
    public int wip_count;
    @SerializedName("total_question_count")
    public int total_question_count;
    /**
     * Stays -1 when the JSON has no total_questions key, because Gson builds the object through
     * the no-argument constructor, which runs this initializer, and then only overwrites the keys
     * it finds. A Parcel copy is also -1, since the value is never parceled.
     */
    @SerializedName("total_questions")
    public int total_questions = -1;
    /**
     * Follows the same -1 rule as total_questions: absent from the JSON or rebuilt from a Parcel
     * both leave -1.
     */
    @SerializedName("completed_questions")
    public int completed_questions = -1;
    @SerializedName("stage_id")
    public int stageId;
    @SerializedName("level_id")
    public int levelId;
    @SerializedName("quest_stage")
    public String questStage;
    @SerializedName("quest_level")
    public String questLevel;
    @SerializedName("quest_map_id")
    public int questMapId;

    public String getStageColor() {
        return stage_color;
    }

    public void setStageColor(String stage_color) {
        this.stage_color = stage_color;
    }

    @SerializedName("stage_color")
    public String stage_color;

    /**
     * Gson uses this no-argument constructor, which is why the field initializers (null lists, -1
     * totals, false lock) apply before JSON values are copied in.
     */
    public SnagChecklist() {
    }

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

    public Integer getSnagAuditCategoryId() {
        return snagAuditCategoryId;
    }

    public void setSnagAuditCategoryId(Integer snagAuditCategoryId) {
        this.snagAuditCategoryId = snagAuditCategoryId;
    }

    public Integer getSnagAuditSubCategoryId() {
        return snagAuditSubCategoryId;
    }

    public void setSnagAuditSubCategoryId(Integer snagAuditSubCategoryId) {
        this.snagAuditSubCategoryId = snagAuditSubCategoryId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataPathName() {
        return dataPathName;
    }

    public void setDataPathName(String dataPathName) {
        this.dataPathName = dataPathName;
    }

    public String getDataProjectId() {
        return dataProjectId;
    }

    public void setDataProjectId(String dataProjectId) {
        this.dataProjectId = dataProjectId;
    }

    public String getDataEntityId() {
        return dataEntityId;
    }

    public void setDataEntityId(String dataEntityId) {
        this.dataEntityId = dataEntityId;
    }

    public String getDataLevelId() {
        return dataLevelId;
    }

    public void setDataLevelId(String dataLevelId) {
        this.dataLevelId = dataLevelId;
    }

    public String getDataUnitId() {
        return dataUnitId;
    }

    public void setDataUnitId(String dataUnitId) {
        this.dataUnitId = dataUnitId;
    }

    public String getDataRoomTypeId() {
        return dataRoomTypeId;
    }

    public void setDataRoomTypeId(String dataRoomTypeId) {
        this.dataRoomTypeId = dataRoomTypeId;
    }

    public String getDataChecklistId() {
        return dataChecklistId;
    }

    public void setDataChecklistId(String dataChecklistId) {
        this.dataChecklistId = dataChecklistId;
    }

    public String getDataQuestionId() {
        return dataQuestionId;
    }

    public void setDataQuestionId(String dataQuestionId) {
        this.dataQuestionId = dataQuestionId;
    }

    public String getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    public List<SnagQuestion> getSnagQuestions() {
        return snagQuestions;
    }

    public void setSnagQuestions(List<SnagQuestion> snagQuestions) {
        this.snagQuestions = snagQuestions;
    }

    /**
     * Has no setter, so the value changes only through Gson or direct access to the public field.
     */
    public int getTotal_questions() {
        return total_questions;
    }

    public int getCompleted_questions() {
        return completed_questions;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getQuestStage() {
        return questStage;
    }

    public void setQuestStage(String questStage) {
        this.questStage = questStage;
    }

    public String getQuestLevel() {
        return questLevel;
    }

    public void setQuestLevel(String questLevel) {
        this.questLevel = questLevel;
    }

    public int getQuestMapId() {
        return questMapId;
    }

    public void setQuestMapId(int questMapId) {
        this.questMapId = questMapId;
    }

    /**
     * A Gson-mapped field without an annotation that is not parceled, so every copy rebuilt from a
     * Parcel starts unlocked.
     */
    public boolean isLocked = false;

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Integer is written as a single 0 byte; a value is written as 1 followed by the
        // int, letting the reader restore null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        if (snagAuditCategoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(snagAuditCategoryId);
        }
        if (snagAuditSubCategoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(snagAuditSubCategoryId);
        }
        dest.writeString(dataName);
        dest.writeString(dataPathName);
        dest.writeString(dataProjectId);
        dest.writeString(dataEntityId);
        dest.writeString(dataLevelId);
        dest.writeString(dataUnitId);
        dest.writeString(dataRoomTypeId);
        dest.writeString(dataChecklistId);
        dest.writeString(dataQuestionId);
        dest.writeString(currentStage);
        // writeTypedList writes a -1 length for a null list, which createTypedArrayList turns back
        // into null; each element is written through SnagQuestion's own writeToParcel.
        dest.writeTypedList(snagQuestions);
        dest.writeTypedList(pendingQuestionList);
        dest.writeTypedList(wipQuestionsList);
        dest.writeTypedList(completeQuestionsList);
        dest.writeInt(stageId);
        dest.writeInt(levelId);
        dest.writeString(questStage);
        dest.writeString(questLevel);
        dest.writeInt(questMapId);

        // stage_color is the last value written; anything added after it must also be read after
        // stage_color in the Parcel constructor.
        dest.writeString(stage_color);
    }
}
