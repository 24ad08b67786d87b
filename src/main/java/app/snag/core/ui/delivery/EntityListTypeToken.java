package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import app.snag.core.filter.model.item.EntityFilterItem;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved towers of the schedule filter with. */
public class EntityListTypeToken extends TypeToken<ArrayList<EntityFilterItem>> {

    public final Type type;

    public EntityListTypeToken(FilterDeliverySchedulesActivity activity) {
        // The subclass fixes ArrayList<EntityFilterItem>, so Gson builds EntityFilterItem items
        // instead of generic maps.
        type = getType();
    }
}
