package snag.app.core.storage.local.deeplink;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One item of a pending, wip or complete list (a flat, checklist or question with its counts),
 * kept so the list shows offline.
 */
@Entity(tableName = "offlineDeepLink")
public class DatasetRecord {

    /**
     * A new record has id 0, which Room's autoGenerate treats as unset and replaces with the next
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** What the item is: "flat", "checklist" or "question". */
    public String movementOn;

    /** The list it was loaded for: "pending", "wip" or "complete". */
    public String status;

    public String dataStageName;

    public String dataStageColor;

    public int dataCount;

    public String dataName;

    public String dataPathName;

    public int dataProjectId;

    public int dataEntityId;

    public int dataLevelId;

    public int dataUnitId;

    public int dataRoomTypeId;

    public int dataChecklistId;

    public int dataQuestionId;

    /**
     * Queries and cursor readers must use these column names rather than the field names.
     */
    @ColumnInfo(name = "pending_count")
    public int pendingCount;

    @ColumnInfo(name = "wip_count")
    public int wipCount;

    @ColumnInfo(name = "total_question_count")
    public int totalQuestionCount;

    @ColumnInfo(name = "completed_question_count")
    public int completedQuestionCount;
}
