/*
 * The Gson model of one "snag_unit_schedules" item. Several JSON names map onto fields with other
 * names: snag_unit_id to flatId, unit_name to flatName, floor_name to blockName, stage_name to
 * stage and due_date to endDate. DeliveryAdapter reads it through the getters, except stageColor,
 * which has no accessor and is read as a field. Some fields have only setters.
 */
package app.snag.core.delivery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A flat's delivery schedule as "snag_unit_schedules" lists it: where the flat is, the stage it
 * is in (with the stage's colour), its dates and status.
 */
public class DeliverySchedule {

    @SerializedName("id")
    public int id;
    /**
     * The JSON's snag_unit_id, stored as flatId.
     */
    @SerializedName("snag_unit_id")
    public int flatId;
    /**
     * The JSON's unit_name, which the adapter shows as the flat's name.
     */
    @SerializedName("unit_name")
    public String flatName;
    @SerializedName("flat_number")
    public String flatNumber;
    @SerializedName("snag_project_id")
    public int projectId;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("entity_id")
    public int entityId;
    @SerializedName("entity_name")
    public String entityName;
    @SerializedName("tower_id")
    public int towerId;
    @SerializedName("tower_name")
    public String towerName;
    @SerializedName("block_id")
    public int blockId;
    /**
     * The JSON's floor_name, stored as blockName and returned by getBlockName.
     */
    @SerializedName("floor_name")
    public String blockName;
    @SerializedName("level_id")
    public int levelId;
    @SerializedName("level_name")
    public String levelName;
    /**
     * The JSON's stage_name, held in stage and reached through getStageName and setStageName.
     */
    @SerializedName("stage_name")
    public String stage;
    /**
     * Text that DeliveryAdapter passes to Color.parseColor; a missing or unreadable value leaves
     * the stage label transparent.
     */
    @SerializedName("stage_color")
    public String stageColor;
    @SerializedName("stage_description")
    public String stageDescription;
    @SerializedName("start_date")
    public String startDate;
    /**
     * The JSON's due_date, shown by the adapter as the end of the range "start - end".
     */
    @SerializedName("due_date")
    public String endDate;
    @SerializedName("current_status")
    public String status;
    /**
     * Only its size is shown; a null list is counted as 0 by the adapter.
     */
    @SerializedName("checklist_ids")
    public List<String> checklistIds;
    /**
     * Boxed Booleans, so a missing JSON value stays null instead of false.
     */
    @SerializedName("is_flagged")
    public Boolean flagged;
    @SerializedName("is_locked")
    public Boolean locked;
    @SerializedName("remarks")
    public String remarks;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getFlatId() { return flatId; }
    public void setFlatId(int flatId) { this.flatId = flatId; }
    public String getFlatName() { return flatName; }
    public void setFlatName(String flatName) { this.flatName = flatName; }
    /**
     * flatNumber, entityName, towerId, blockId, stageDescription, flagged, locked and remarks have
     * setters but no getters here.
     */
    public void setFlatNumber(String flatNumber) { this.flatNumber = flatNumber; }
    public int getProjectId() { return projectId; }
    public void setProjectId(int projectId) { this.projectId = projectId; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public int getEntityId() { return entityId; }
    public void setEntityId(int entityId) { this.entityId = entityId; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public void setTowerId(int towerId) { this.towerId = towerId; }
    public String getTowerName() { return towerName; }
    public void setTowerName(String towerName) { this.towerName = towerName; }
    public void setBlockId(int blockId) { this.blockId = blockId; }
    public String getBlockName() { return blockName; }
    public void setBlockName(String blockName) { this.blockName = blockName; }
    public int getLevelId() { return levelId; }
    public void setLevelId(int levelId) { this.levelId = levelId; }
    public String getLevelName() { return levelName; }
    public void setLevelName(String levelName) { this.levelName = levelName; }
    public String getStageName() { return stage; }
    public void setStageName(String stageName) { this.stage = stageName; }
    public void setStageDescription(String stageDescription) { this.stageDescription = stageDescription; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<String> getChecklistIds() { return checklistIds; }
    public void setChecklistIds(List<String> checklistIds) { this.checklistIds = checklistIds; }
    public void setFlagged(Boolean flagged) { this.flagged = flagged; }
    public void setLocked(Boolean locked) { this.locked = locked; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
}
