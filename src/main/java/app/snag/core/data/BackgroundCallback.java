package app.snag.core.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push notification as received, listed on the notifications screen.
 */
@Entity(tableName = "Notification")
public class BackgroundCallback {

    /**
     * An id of 0 lets the database pick one, because the insert turns 0 into NULL.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Column names keep their stored spellings (lavelId, entitiyId, nType, Title, isRead);
     * changing one changes the table's schema.
     */
    @ColumnInfo(name = "lavelId")
    public int levelId;

    public int projectId;

    public int checklistId;

    @ColumnInfo(name = "entitiyId")
    public int entityId;

    public int unitId;

    public int roomTypeId;

    public int userId;

    @ColumnInfo(name = "nType")
    public String notificationType;

    /** JSON with the question's name, path, stage, checklist name and room type id. */
    public String otherDetails;

    public String status;

    public String userName;

    @ColumnInfo(name = "Title")
    public String title;

    public String message;

    public int questionId;

    public String movementOn;

    /** 1 while the notification is unread. */
    @ColumnInfo(name = "isRead")
    public int unread;

    public int needAction;
}
