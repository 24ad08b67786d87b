package app.snag.core.data.local.attachment;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An answer's photo kept on the device, with the answer it belongs to (relationId).
 */
@Entity(tableName = "offlineAttachmentData")
public class OfflineImage {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int tempId;

    @ColumnInfo(name = "documentUniqueKey")
    public String documentPath;

    @ColumnInfo(name = "document")
    public byte[] imageBytes;

    @ColumnInfo(name = "comment")
    public String comments;

    public int relationId;

    public String userName;
}
