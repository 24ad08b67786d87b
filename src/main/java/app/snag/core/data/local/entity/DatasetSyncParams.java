package app.snag.core.data.local.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The checklists of one room type in one unit, as the server's JSON array, kept so that the
 * checklist screens work offline.
 */
@Entity(tableName = "snagchecklist", primaryKeys = {"roomTypeId", "mappingId"})
public class DatasetSyncParams {

    // The key is roomTypeId with mappingId: one row per room type per unit, whatever the project
    // or level.
    public int roomTypeId;

    @ColumnInfo(name = "ProjectId")
    public int projectId;

    public int levelId;

    // The unit is stored in the column mappingId.
    @ColumnInfo(name = "mappingId")
    public int unitId;

    /** When the row was last synced; the next sync asks only for answers after it. */
    @ColumnInfo(name = "timeStamp")
    public String syncTime;

    @ColumnInfo(name = "snagChecklist")
    public String checklistJson;

    public DatasetSyncParams(int roomTypeId, String syncTime, int levelId, int projectId, int unitId,
            String checklistJson) {
        this.roomTypeId = roomTypeId;
        this.syncTime = syncTime;
        this.levelId = levelId;
        this.projectId = projectId;
        this.unitId = unitId;
        this.checklistJson = checklistJson;
    }
}
