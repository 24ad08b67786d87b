package app.snag.core.data.local.checklist;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A checklist of the user's own snags, kept as the server's JSON object for the offline list.
 */
@Entity(tableName = "mysnaglist")
public class ChecklistEntity {

    /**
     * autoGenerate: a checklistId of 0 lets Room assign a new id.
     */
    @PrimaryKey(autoGenerate = true)
    public int checklistId;

    /**
     * Stored in the column tempId.
     */
    @ColumnInfo(name = "tempId")
    public String snagId;

    @ColumnInfo(name = "snagchecklist")
    public String jsonData;

    public ChecklistEntity(int checklistId, String snagId, String jsonData) {
        this.checklistId = checklistId;
        this.snagId = snagId;
        this.jsonData = jsonData;
    }
}
