package app.snagging.core.filters.screen.helpers;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import java.lang.reflect.Type;
import java.util.List;

import app.snag.core.filter.model.item.LevelFilterItem;

/** The list type Gson reads the saved levels of the filter screen with. */
public class LevelTypeToken extends TypeToken<List<LevelFilterItem>> {

    public final Type type;

    public LevelTypeToken(FilterActivity activity) {
        // Subclassing fixes the type argument, so getType() gives List<LevelFilterItem> and not a
        // raw List.
        type = getType();
    }
}
