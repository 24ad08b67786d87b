/*
 * An answer's photo kept on the device. Room stores the fields in offlineAttachmentData, and
 * Parcelable writes and reads the same seven fields in one fixed order so that instances can cross
 * between screens.
 */
package app.snag.core.data.local.attachment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * An answer's photo kept on the device, with the answer it belongs to (relationId). Parcelable so
 * the detail screen can hand the photos to the image preview.
 */
@Entity(tableName = "offlineAttachmentData")
public class OfflineImage implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int tempId;

    @ColumnInfo(name = "documentUniqueKey")
    public String documentPath;

    /**
     * The image is stored inline as a blob in the row.
     */
    @ColumnInfo(name = "document")
    public byte[] imageBytes;

    @ColumnInfo(name = "comment")
    public String comments;

    public int relationId;

    public String userName;

    public OfflineImage() {
    }

    @Ignore
    public OfflineImage(Parcel in) {
        // The reads must follow writeToParcel's order exactly; swapping two ints would move values
        // silently into the wrong fields.
        id = in.readInt();
        tempId = in.readInt();
        documentPath = in.readString();
        // createByteArray pairs with writeByteArray, so a null image comes back as null.
        imageBytes = in.createByteArray();
        comments = in.readString();
        relationId = in.readInt();
        userName = in.readString();
    }

    public static final Creator<OfflineImage> CREATOR = new Creator<OfflineImage>() {
        @Override
        public OfflineImage createFromParcel(Parcel in) {
            return new OfflineImage(in);
        }

        @Override
        public OfflineImage[] newArray(int size) {
            return new OfflineImage[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tempId);
        dest.writeString(documentPath);
        dest.writeByteArray(imageBytes);
        dest.writeString(comments);
        dest.writeInt(relationId);
        dest.writeString(userName);
    }
}
