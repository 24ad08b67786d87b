package app.snag.core.filter.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;

/**
 * A flat (unit) offered on a filter screen, ticked or not. Saved as JSON with the filter selection and handed back to the list screens.
 */
public class FlatItem implements Parcelable {

    public SnagUnit flat;
    /** The path shown on the filter screen, e.g. "Tower A>Level 1". */
    public String label;
    public String title;
    public boolean selected;

    public FlatItem() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: flat, label, title, selected. Both
     * orders must change together.
     */
    public FlatItem(Parcel in) {
        flat = in.readParcelable(SnagUnit.class.getClassLoader());
        label = in.readString();
        title = in.readString();
        // selected travels as one byte, 1 when ticked and 0 otherwise.
        selected = in.readByte() != 0;
    }

    public static final Creator<FlatItem> CREATOR = new Creator<FlatItem>() {
        @Override
        public FlatItem createFromParcel(Parcel in) {
            return new FlatItem(in);
        }

        @Override
        public FlatItem[] newArray(int size) {
            return new FlatItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order the Parcel constructor reads back.
        dest.writeParcelable(flat, flags);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
