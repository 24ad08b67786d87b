/*
 * Holds one entry of a deep-link dataset. Gson fills it from the JSON keys named in
 * @SerializedName, and Android passes it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must move the fields in the same order. Each boxed Integer is sent as a
 * presence byte, followed by its value only when present. needAction and is_locked are not
 * parceled, so a rebuilt copy holds their defaults until they are set again.
 */
package com.lorvarel.Snaggingapplication.Model.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Dataset implements Parcelable {
    @SerializedName("data_stage_name")
    public String dataStageName;
    /**
     * Boxed, so an absent JSON value stays null instead of 0; it crosses a parcel as a presence
     * byte plus an optional int.
     */
    @SerializedName("data_count")
    public Integer dataCount;
    @SerializedName("data_name")
    public String dataName;
    @SerializedName("data_path_name")
    public String dataPathName;
    @SerializedName("data_project_id")
    public Integer dataProjectId;
    @SerializedName("data_entity_id")
    public Integer dataEntityId;
    @SerializedName("data_level_id")
    public Integer dataLevelId;
    @SerializedName("data_unit_id")
    public Integer dataUnitId;
    @SerializedName("data_room_type_id")
    public String dataRoomTypeId;
    @SerializedName("data_checklist_id")
    public String dataChecklistId;
    @SerializedName("data_question_id")
    public String dataQuestionId;
    @SerializedName("data_stage_color")
    public String dataStageColor;
    /**
     * The four counts are primitives, so a missing JSON key leaves them at 0. They are parceled as
     * plain ints with no presence byte.
     */
    @SerializedName("pending_count")
    public int pending_count;
    @SerializedName("wip_count")
    public int wip_count;
    @SerializedName("total_question_count")
    public int total_question_count;
    @SerializedName("completed_question_count")
    public int completed_question_count;

    /**
     * writeToParcel does not write this field, so a Dataset rebuilt from a parcel starts at 0 here
     * whatever the sender held.
     */
    public int needAction = 0;

    /**
     * Not parceled either, so it comes back false after a round trip through a Parcel.
     */
    public boolean is_locked = false;

    /**
     * Android finds this field by name to rebuild single instances and arrays, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<Dataset> CREATOR = new Creator<Dataset>() {
        public Dataset createFromParcel(Parcel in) {
            return new Dataset(in);
        }

        public Dataset[] newArray(int size) {
            return new Dataset[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Adding, dropping or reordering a field on
     * one side only shifts every later read onto the wrong bytes.
     */
    public Dataset(Parcel in) {
        dataStageName = in.readString();
        // A zero byte means writeNullableInt saw null and wrote no int after it, so no int is read
        // and the next read is dataName.
        if (in.readByte() == 0) {
            dataCount = null;
        } else {
            dataCount = in.readInt();
        }
        dataName = in.readString();
        dataPathName = in.readString();
        if (in.readByte() == 0) {
            dataProjectId = null;
        } else {
            dataProjectId = in.readInt();
        }
        if (in.readByte() == 0) {
            dataEntityId = null;
        } else {
            dataEntityId = in.readInt();
        }
        if (in.readByte() == 0) {
            dataLevelId = null;
        } else {
            dataLevelId = in.readInt();
        }
        if (in.readByte() == 0) {
            dataUnitId = null;
        } else {
            dataUnitId = in.readInt();
        }
        dataRoomTypeId = in.readString();
        dataChecklistId = in.readString();
        dataQuestionId = in.readString();
        dataStageColor = in.readString();
        // Read unconditionally because writeToParcel writes these four with no flag.
        pending_count = in.readInt();
        wip_count = in.readInt();
        total_question_count = in.readInt();
        completed_question_count = in.readInt();
    }

    /**
     * Leaves every reference field null and every count 0, with needAction 0 and is_locked false.
     * Gson can use it to create an instance before setting fields.
     */
    public Dataset() {
    }

    public String getDataStageName() {
        return dataStageName;
    }

    public void setDataStageName(String dataStageName) {
        this.dataStageName = dataStageName;
    }

    public Integer getDataCount() {
        return dataCount;
    }

    public void setDataCount(Integer dataCount) {
        this.dataCount = dataCount;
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

    public Integer getDataProjectId() {
        return dataProjectId;
    }

    public void setDataProjectId(Integer dataProjectId) {
        this.dataProjectId = dataProjectId;
    }

    public Integer getDataEntityId() {
        return dataEntityId;
    }

    public void setDataEntityId(Integer dataEntityId) {
        this.dataEntityId = dataEntityId;
    }

    public Integer getDataLevelId() {
        return dataLevelId;
    }

    public void setDataLevelId(Integer dataLevelId) {
        this.dataLevelId = dataLevelId;
    }

    public Integer getDataUnitId() {
        return dataUnitId;
    }

    public void setDataUnitId(Integer dataUnitId) {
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

    public int getNeedAction() {
        return needAction;
    }

    public void setNeedAction(int needAction) {
        this.needAction = needAction;
    }

    /**
     * flags is ignored. For example, dataProjectId 42 becomes byte 1 followed by int 42, while a
     * null dataProjectId becomes byte 0 alone.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataStageName);
        writeNullableInt(dest, dataCount);
        dest.writeString(dataName);
        dest.writeString(dataPathName);
        writeNullableInt(dest, dataProjectId);
        writeNullableInt(dest, dataEntityId);
        writeNullableInt(dest, dataLevelId);
        writeNullableInt(dest, dataUnitId);
        dest.writeString(dataRoomTypeId);
        dest.writeString(dataChecklistId);
        dest.writeString(dataQuestionId);
        dest.writeString(dataStageColor);
        dest.writeInt(pending_count);
        dest.writeInt(wip_count);
        dest.writeInt(total_question_count);
        dest.writeInt(completed_question_count);
    }

    // Presence flag followed by the value, as read back in Dataset(Parcel)
    private static void writeNullableInt(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getDataStageColor() {
        return dataStageColor;
    }

    public void setDataStageColor(String dataStageColor) {
        this.dataStageColor = dataStageColor;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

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

    public int getCompleted_question_count() {
        return completed_question_count;
    }

    public void setCompleted_question_count(int completed_question_count) {
        this.completed_question_count = completed_question_count;
    }
}
