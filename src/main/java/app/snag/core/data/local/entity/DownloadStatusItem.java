package app.snag.core.data.local.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A project kept on the device: its JSON and whether its checklists have been downloaded.
 */
@Entity(tableName = "snagprojects")
public class DownloadStatusItem {

    /**
     * The server's project id is the key, so the table holds at most one row per project.
     */
    @PrimaryKey
    public int projectId;

    /** 1 once the project's checklists are downloaded, else 0. */
    @ColumnInfo(name = "projectChecklistDownloaded")
    public int downloadStatus;

    /** The project as listed, a SnagProjects JSON object. */
    @ColumnInfo(name = "projects")
    public String projectJson;

    /** The project with its towers, levels and units, a SnagProjects JSON object. */
    @ColumnInfo(name = "projectDetails")
    public String data;

    public String updatedAt;
}
