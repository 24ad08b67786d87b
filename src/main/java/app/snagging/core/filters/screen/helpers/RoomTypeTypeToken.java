package app.snagging.core.filters.screen.helpers;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import java.lang.reflect.Type;
import java.util.List;

import app.snagging.core.filters.screen.model.RoomTypeItem;

/** The list type Gson reads the saved room types of the filter screen with. */
public class RoomTypeTypeToken extends TypeToken<List<RoomTypeItem>> {

    public final Type type;

    public RoomTypeTypeToken(FilterActivity activity) {
        // Subclassing fixes the type argument, so getType() gives List<RoomTypeItem> and not a raw
        // List.
        type = getType();
    }
}
