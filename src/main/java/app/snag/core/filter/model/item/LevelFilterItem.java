package app.snag.core.filter.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;

/**
 * A level offered on a filter screen, ticked or not. Saved as JSON with the filter selection and handed back to the list screens.
 */
public class LevelFilterItem implements Parcelable {

    public SnagLevel level;
    /** The path shown on the filter screen, e.g. "Tower A>Level 1". */
    public String label;
    public String title;
    public boolean selected;

    public LevelFilterItem() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: level, label, title, selected. Both
     * orders must change together or the fields get mixed up.
     */
    public LevelFilterItem(Parcel in) {
        level = in.readParcelable(SnagLevel.class.getClassLoader());
        label = in.readString();
        title = in.readString();
        // selected travels as one byte, 1 when ticked and 0 otherwise.
        selected = in.readByte() != 0;
    }

    public static final Creator<LevelFilterItem> CREATOR = new Creator<LevelFilterItem>() {
        @Override
        public LevelFilterItem createFromParcel(Parcel in) {
            return new LevelFilterItem(in);
        }

        @Override
        public LevelFilterItem[] newArray(int size) {
            return new LevelFilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order the Parcel constructor reads back.
        dest.writeParcelable(level, flags);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
