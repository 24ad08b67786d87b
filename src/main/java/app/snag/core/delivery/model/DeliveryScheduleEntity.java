/*
 * The Room row for the delivery_schedules table, holding a flat's schedule for the offline list.
 * Most columns take the server's JSON names, while the Java fields use the DeliverySchedule names
 * such as flatName and endDate. Fields marked @Ignore have no column, so an entity loaded from the
 * table leaves them at 0 or null.
 */
package app.snag.core.delivery.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A flat's delivery schedule kept on the device for the offline schedule list.
 */
@Entity(tableName = "delivery_schedules")
public class DeliveryScheduleEntity {

    /**
     * The server's schedule id, used as the key, not generated.
     */
    @PrimaryKey
    public int id;

    @ColumnInfo(name = "snag_unit_id")
    public int flatId;

    @ColumnInfo(name = "snag_project_id")
    public int projectId;

    @ColumnInfo(name = "start_date")
    public String startDate;

    /**
     * Only the stage's id and, below, its name and colour are stored; the stage description is an
     * ignored field.
     */
    @ColumnInfo(name = "snag_audit_stage_id")
    public int stageId;

    @ColumnInfo(name = "snag_audit_level_id")
    public int auditLevelId;

    @ColumnInfo(name = "due_date")
    public String endDate;

    /**
     * It has no ColumnInfo, so the column takes the field's own name.
     */
    public String stype;

    @ColumnInfo(name = "escalate_to")
    public String escalateTo;

    @ColumnInfo(name = "sla_breached")
    public String slaBreached;

    /**
     * Held as text, like the dates and sla_breached, with no conversion done here.
     */
    @ColumnInfo(name = "is_processed")
    public String isProcessed;

    @ColumnInfo(name = "created_at")
    public String createdAt;

    @ColumnInfo(name = "updated_at")
    public String updatedAt;

    @ColumnInfo(name = "current_status")
    public String status;

    @ColumnInfo(name = "project_name")
    public String projectName;

    @ColumnInfo(name = "entity_id")
    public int entityId;

    @ColumnInfo(name = "level_id")
    public int levelId;

    @ColumnInfo(name = "unit_name")
    public String flatName;

    @ColumnInfo(name = "tower_name")
    public String towerName;

    @ColumnInfo(name = "floor_name")
    public String blockName;

    @ColumnInfo(name = "stage_name")
    public String stageName;

    @ColumnInfo(name = "stage_color")
    public String stageColor;

    @ColumnInfo(name = "level_name")
    public String levelName;

    // Read by the offline schedule list; the table has no columns for them, so they stay unset.
    @Ignore
    public int towerId, blockId;
    /**
     * The flag, lock and checklist values are held as text here, not as the Booleans and list that
     * DeliverySchedule uses.
     */
    @Ignore
    public String flatNumber, checklistIds, isFlagged, isLocked, entityName, stageDescription, remarks;

    public int getTowerId() {
        return towerId;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getFlatName() {
        return flatName;
    }

    public int getFlatId() {
        return flatId;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getLevelId() {
        return levelId;
    }
}
