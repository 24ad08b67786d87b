package app.snagging.core.filters.screen.helpers;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import java.lang.reflect.Type;
import java.util.List;

import app.snag.core.filter.model.item.EntityFilterItem;

/** The list type Gson reads the saved towers of the filter screen with. */
public class TowerTypeToken extends TypeToken<List<EntityFilterItem>> {

    public final Type type;

    public TowerTypeToken(FilterActivity activity) {
        // Subclassing fixes the type argument, so getType() gives List<EntityFilterItem> and not a
        // raw List.
        type = getType();
    }
}
