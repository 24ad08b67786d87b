/*
 * Gson fills these fields from one schedule entry, matching the snake_case JSON names.
 */
package core.snagging.app.ui.model;

import com.google.gson.annotations.SerializedName;

/** One scheduled stage of a unit in the user's daily tasks. */
public class StageInfo {

    @SerializedName("id")
    public int id;
    /**
     * The location ids arrive as strings and are passed to TasksFragment.openSnagRoom unchanged.
     */
    @SerializedName("project_id")
    public String projectId;
    @SerializedName("entity_id")
    public String entityId;
    @SerializedName("level_id")
    public String levelId;
    @SerializedName("unit_id")
    public String unitId;
    @SerializedName("unit_name")
    public String unitName;
    @SerializedName("stage_id")
    public int stageId;
    @SerializedName("stage_name")
    public String stageName;
    /**
     * ScheduleAdapter reads this through Color.parseColor, so it must be a colour string that
     * method accepts, or null.
     */
    @SerializedName("stage_color")
    public String stageColor;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("due_date")
    public String dueDate;
    @SerializedName("current_status")
    public String currentStatus;
}
