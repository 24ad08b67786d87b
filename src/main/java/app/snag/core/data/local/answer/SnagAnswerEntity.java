package app.snag.core.data.local.answer;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One answer to a question of a room's checklist, with its comment and who gave it.
 */
@Entity(tableName = "snaganswers")
public class SnagAnswerEntity {

    /**
     * Named id here but answerId in the table.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "answerId")
    public int id;

    public int tempAnswerId;

    public int questionId;

    public int mappingId;

    public int roomTypeId;

    public int questMapId;

    public int userId;

    public String userName;

    public String answerType;

    public String document;

    public String comments;

    public String updatedAt;

    @ColumnInfo(name = "created_time")
    public String createdTime;

    /** The answer's options as a JSON array. */
    @ColumnInfo(name = "ansDescription")
    public String answersJson;
}
