package app.snag.core.database.level.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A level's details as the server sent them (its units and their counts), kept by level id.
 */
@Entity(tableName = "pending_action")
public class LevelDetailsResult {

    @PrimaryKey
    public int levelId;

    @ColumnInfo(name = "pending_actions")
    public String pendingActions;

    /**
     * Room builds rows through this constructor, so its parameter names must match the field
     * names.
     */
    public LevelDetailsResult(int levelId, String pendingActions) {
        this.levelId = levelId;
        this.pendingActions = pendingActions;
    }
}
