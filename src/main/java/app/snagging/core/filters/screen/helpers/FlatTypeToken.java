package app.snagging.core.filters.screen.helpers;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import java.lang.reflect.Type;
import java.util.List;

import app.snag.core.filter.model.item.FlatItem;

/** The list type Gson reads the saved flats of the filter screen with. */
public class FlatTypeToken extends TypeToken<List<FlatItem>> {

    public final Type type;

    public FlatTypeToken(FilterActivity activity) {
        // Subclassing fixes the type argument, so getType() gives List<FlatItem> and not a raw
        // List.
        type = getType();
    }
}
