/*
 * Room entity for the NotificationIndicator table whose fields Gson fills from the server's JSON
 * names, so one object serves both for parsing and for storage.
 */
package app.snag.core.data.notification;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A notification from the server's snag_notifications list: the item it points at, shown as a red
 * dot on that item.
 */
@Entity(tableName = "NotificationIndicator")
public class SnagNotification {

    /**
     * An id of 0 lets Room generate the key on insert; a nonzero id read from the JSON is stored
     * as given.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    public int id;

    @SerializedName("flat_status")
    public String flatStatus;

    /**
     * Boxed Integers, so ids missing from the JSON stay null instead of turning into 0.
     */
    @SerializedName("user_id")
    public Integer userId;

    @SerializedName("project_id")
    public Integer projectId;

    @SerializedName("entity_id")
    public Integer entityId;

    @SerializedName("level_id")
    public Integer levelId;

    @SerializedName("unit_id")
    public Integer unitId;

    @SerializedName("room_type_id")
    public Integer roomTypeId;

    @SerializedName("checklist_id")
    public Integer checklistId;

    @SerializedName("question_id")
    public Integer questionId;

    @SerializedName("status")
    public String status;

    @SerializedName("movement_on")
    public String movementOn;
}
