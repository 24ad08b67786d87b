package app.snag.core.filter.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;

/**
 * A tower (entity) offered on a filter screen, ticked or not. Saved as JSON with the filter selection and handed back to the list screens.
 */
public class EntityFilterItem implements Parcelable {

    public SnagEntity entity;
    /** The path shown on the filter screen, e.g. "Tower A>Level 1". */
    public String label;
    public String title;
    public boolean selected;

    public EntityFilterItem() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: entity, label, title, selected.
     * Changing one order without the other mixes up the fields.
     */
    public EntityFilterItem(Parcel in) {
        entity = in.readParcelable(SnagEntity.class.getClassLoader());
        label = in.readString();
        title = in.readString();
        // selected travels as one byte, 1 when ticked and 0 otherwise.
        selected = in.readByte() != 0;
    }

    public static final Creator<EntityFilterItem> CREATOR = new Creator<EntityFilterItem>() {
        @Override
        public EntityFilterItem createFromParcel(Parcel in) {
            return new EntityFilterItem(in);
        }

        @Override
        public EntityFilterItem[] newArray(int size) {
            return new EntityFilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order the Parcel constructor reads back.
        dest.writeParcelable(entity, flags);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
