/*
 * Holds one checklist question mapped from JSON by Gson, together with its options, its answer or
 * answers and two selection flags, and passes it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel are a matched pair: both handle the fields in one fixed
 * order, put a presence byte before each nullable Integer and encode each nullable Boolean as a
 * three-state byte. equals and hashCode cover the same full set of fields, so two instances are
 * equal only when every mapped value, nested list, answer and flag matches.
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
public class SnagQuestion implements Parcelable {
    @SerializedName("id")
    public Integer id;
    @SerializedName("status")
    public String status;
    @SerializedName("qtype")
    public String qtype;
    @SerializedName("descr")
    public String descr;
    @SerializedName("checklist_id")
    public Integer checklistId;
    @SerializedName("qnumber")
    public Integer qNumber;
    @SerializedName("img_mandatory")
    public Boolean imgMandatory;
    @SerializedName("quest_mandatory")
    public Boolean questMandatory;
    @SerializedName("snag_quest_options")
    public List<SnagQuestOption> snagQuestOptions = null;
    @SerializedName("stage_id")
    public Integer stageId;
    @SerializedName("level_id")
    public Integer levelId;
    @SerializedName("quest_stage")
    public String questStage;
    @SerializedName("stage_color")
    public String stageColor;
    @SerializedName("quest_level")
    public String questLevel;
    @SerializedName("quest_map_id")
    public Integer questMapId;
    @SerializedName("snag_answer")
    public SnagAnswer snagAnswer;
    @SerializedName("snag_answers")
    public List<SnagAnswers> snagAnswersList;

    /**
     * A primitive, so a missing key leaves it false; in the Parcel it is a single byte, 0 or 1.
     */
    @SerializedName("is_commented")
    public boolean isCommented;
    @SerializedName("img_count")
    public String imgCount;
    public boolean isNegativeAnswerSelected = false;
    public boolean isPositiveAnswerSelected = false;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * read here without the same change there shifts every later value onto the wrong field.
     */
    public SnagQuestion(Parcel in) {
        // A leading 0 byte means the Integer was null and no int follows; any other byte means an
        // int follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        status = in.readString();
        qtype = in.readString();
        descr = in.readString();
        if (in.readByte() == 0) {
            checklistId = null;
        } else {
            checklistId = in.readInt();
        }
        if (in.readByte() == 0) {
            qNumber = null;
        } else {
            qNumber = in.readInt();
        }
        // Three-state decoding: 0 gives null, 1 gives true and any other byte gives false, so a
        // false written as 2 comes back as Boolean.FALSE rather than null.
        byte tmpImgMandatory = in.readByte();
        imgMandatory = tmpImgMandatory == 0 ? null : tmpImgMandatory == 1;
        byte tmpQuestMandatory = in.readByte();
        questMandatory = tmpQuestMandatory == 0 ? null : tmpQuestMandatory == 1;
        // A null list is written as length -1, which createTypedArrayList turns back into null; a
        // non-null list is rebuilt as a new ArrayList through SnagQuestOption.CREATOR.
        snagQuestOptions = in.createTypedArrayList(SnagQuestOption.CREATOR);
        if (in.readByte() == 0) {
            stageId = null;
        } else {
            stageId = in.readInt();
        }
        if (in.readByte() == 0) {
            levelId = null;
        } else {
            levelId = in.readInt();
        }
        questStage = in.readString();
        stageColor = in.readString();
        questLevel = in.readString();
        if (in.readByte() == 0) {
            questMapId = null;
        } else {
            questMapId = in.readInt();
        }
        // writeParcelable also stored the concrete class name, and the SnagAnswer class loader
        // lets that name be resolved; a null answer reads back as null.
        snagAnswer = in.readParcelable(SnagAnswer.class.getClassLoader());
        isNegativeAnswerSelected = in.readByte() != 0;
        isPositiveAnswerSelected = in.readByte() != 0;
        // Null handling matches snagQuestOptions: a null list stays null after the round trip.
        snagAnswersList = in.createTypedArrayList(SnagAnswers.CREATOR);
        isCommented = in.readByte() != 0;
        imgCount = in.readString();
    }

    /**
     * Android calls this static CREATOR to rebuild single objects and arrays from a Parcel; the
     * Parcel constructor does the actual field reads.
     */
    public static final Creator<SnagQuestion> CREATOR = new Creator<SnagQuestion>() {
        @Override
        public SnagQuestion createFromParcel(Parcel in) {
            return new SnagQuestion(in);
        }

        @Override
        public SnagQuestion[] newArray(int size) {
            return new SnagQuestion[size];
        }
    };

    public List<SnagAnswers> getSnagAnswersList() {
        return snagAnswersList;
    }

    public void setSnagAnswersList(List<SnagAnswers> snagAnswersList) {
        this.snagAnswersList = snagAnswersList;
    }

    public SnagAnswer getSnagAnswer() {
        return snagAnswer;
    }

    public void setSnagAnswer(SnagAnswer snagAnswer) {
        this.snagAnswer = snagAnswer;
    }

    public boolean isPositiveAnswerSelected() {
        return isPositiveAnswerSelected;
    }

    public void setPositiveAnswerSelected(boolean positiveAnswerSelected) {
        isPositiveAnswerSelected = positiveAnswerSelected;
    }

    public boolean isNegativeAnswerSelected() {
        return isNegativeAnswerSelected;
    }

    public void setNegativeAnswerSelected(boolean negativeAnswerSelected) {
        isNegativeAnswerSelected = negativeAnswerSelected;
    }

    /**
     * Gson uses this no-arg constructor when one is present, so the field initializers above also
     * apply to objects built from JSON.
     */
    public SnagQuestion() {
    }

    public static Creator<SnagQuestion> getCREATOR() {
        return CREATOR;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Integer getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

    public Integer getqNumber() {
        return qNumber;
    }

    public void setqNumber(Integer qNumber) {
        this.qNumber = qNumber;
    }

    public Boolean getImgMandatory() {
        return imgMandatory;
    }

    public void setImgMandatory(Boolean imgMandatory) {
        this.imgMandatory = imgMandatory;
    }

    public Boolean getQuestMandatory() {
        return questMandatory;
    }

    public void setQuestMandatory(Boolean questMandatory) {
        this.questMandatory = questMandatory;
    }


    public List<SnagQuestOption> getSnagQuestOptions() {
        return snagQuestOptions;
    }

    public void setSnagQuestOptions(List<SnagQuestOption> snagQuestOptions) {
        this.snagQuestOptions = snagQuestOptions;
    }

    public Integer getStageId() {
        return stageId;
    }

    public void setStageId(Integer stageId) {
        this.stageId = stageId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getQuestStage() {
        return questStage;
    }

    public void setQuestStage(String questStage) {
        this.questStage = questStage;
    }

    public String getStageColor() {
        return stageColor;
    }

    public void setStageColor(String stageColor) {
        this.stageColor = stageColor;
    }

    public String getQuestLevel() {
        return questLevel;
    }

    public void setQuestLevel(String questLevel) {
        this.questLevel = questLevel;
    }

    public Integer getQuestMapId() {
        return questMapId;
    }

    public void setQuestMapId(Integer questMapId) {
        this.questMapId = questMapId;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }


    public boolean isCommented() {
        return isCommented;
    }

    public void setCommented(boolean commented) {
        isCommented = commented;
    }

    /**
     * Feeds every field, including the nested lists, the answer and the three flags, into seeds 17
     * and 37; because it covers the same fields as equals, equal objects get equal hashes, but
     * changing any field while the object sits in a HashSet or is a HashMap key leaves it in the
     * wrong bucket.
     */
    @Override
    public int hashCode() {
        // append(..) adds each value; toHashCode() returns the result
        HashCodeBuilder hashBuilder = new HashCodeBuilder(17, 37);
        hashBuilder.append(getId());
        hashBuilder.append(getStatus());
        hashBuilder.append(getQtype());
        hashBuilder.append(getDescr());
        hashBuilder.append(getChecklistId());
        hashBuilder.append(getqNumber());
        hashBuilder.append(getImgMandatory());
        hashBuilder.append(getQuestMandatory());
        hashBuilder.append(getSnagQuestOptions());
        hashBuilder.append(getStageId());
        hashBuilder.append(getLevelId());
        hashBuilder.append(getQuestStage());
        hashBuilder.append(getStageColor());
        hashBuilder.append(getQuestLevel());
        hashBuilder.append(getQuestMapId());
        hashBuilder.append(getSnagAnswer());
        hashBuilder.append(isNegativeAnswerSelected());
        hashBuilder.append(isPositiveAnswerSelected());
        hashBuilder.append(getSnagAnswersList());
        hashBuilder.append(isCommented());
        hashBuilder.append(getImgCount());
        return hashBuilder.toHashCode();
    }

    /**
     * Compares through the getters; EqualsBuilder stops comparing once a pair differs, and the
     * lists and the answer are compared with their own equals, so the result depends on how
     * SnagQuestOption, SnagAnswers and SnagAnswer define equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here, while a subclass
        // instance passes this check.
        if ((obj instanceof SnagQuestion) == false) {
            return false;
        }
        SnagQuestion rhs = ((SnagQuestion) obj);
        // append(..) compares each pair; isEquals() returns the result
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(isNegativeAnswerSelected(), rhs.isNegativeAnswerSelected());
        equalsBuilder.append(isPositiveAnswerSelected(), rhs.isPositiveAnswerSelected());
        equalsBuilder.append(isCommented(), rhs.isCommented());
        equalsBuilder.append(getId(), rhs.getId());
        equalsBuilder.append(getStatus(), rhs.getStatus());
        equalsBuilder.append(getQtype(), rhs.getQtype());
        equalsBuilder.append(getDescr(), rhs.getDescr());
        equalsBuilder.append(getChecklistId(), rhs.getChecklistId());
        equalsBuilder.append(getqNumber(), rhs.getqNumber());
        equalsBuilder.append(getImgMandatory(), rhs.getImgMandatory());
        equalsBuilder.append(getQuestMandatory(), rhs.getQuestMandatory());
        equalsBuilder.append(getSnagQuestOptions(), rhs.getSnagQuestOptions());
        equalsBuilder.append(getStageId(), rhs.getStageId());
        equalsBuilder.append(getLevelId(), rhs.getLevelId());
        equalsBuilder.append(getQuestStage(), rhs.getQuestStage());
        equalsBuilder.append(getStageColor(), rhs.getStageColor());
        equalsBuilder.append(getQuestLevel(), rhs.getQuestLevel());
        equalsBuilder.append(getQuestMapId(), rhs.getQuestMapId());
        equalsBuilder.append(getSnagAnswer(), rhs.getSnagAnswer());
        equalsBuilder.append(getSnagAnswersList(), rhs.getSnagAnswersList());
        equalsBuilder.append(getImgCount(), rhs.getImgCount());
        return equalsBuilder.isEquals();

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract the Parcel constructor reads back; a nullable Integer costs
     * a presence byte plus an int when set, so an id of 42 goes out as byte 1 then int 42, and a
     * null id as the single byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(status);
        dest.writeString(qtype);
        dest.writeString(descr);
        if (checklistId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checklistId);
        }
        if (qNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(qNumber);
        }
        // Encodes null as 0, true as 1 and false as 2, so false stays distinct from null when read
        // back.
        dest.writeByte((byte) (imgMandatory == null ? 0 : imgMandatory ? 1 : 2));
        dest.writeByte((byte) (questMandatory == null ? 0 : questMandatory ? 1 : 2));
        // writeTypedList writes the size and then each element through its own writeToParcel, or
        // -1 for a null list.
        dest.writeTypedList(snagQuestOptions);
        if (stageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stageId);
        }
        if (levelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(levelId);
        }
        dest.writeString(questStage);
        dest.writeString(stageColor);
        dest.writeString(questLevel);
        if (questMapId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questMapId);
        }
        // Writes the class name before the data so the reader can find the matching CREATOR; flags
        // is passed through unchanged.
        dest.writeParcelable(snagAnswer, flags);
        dest.writeByte((byte) (isNegativeAnswerSelected ? 1 : 0));
        dest.writeByte((byte) (isPositiveAnswerSelected ? 1 : 0));
        dest.writeTypedList(snagAnswersList);
        dest.writeByte((byte) (isCommented ? 1 : 0));
        dest.writeString(imgCount);
    }

}
