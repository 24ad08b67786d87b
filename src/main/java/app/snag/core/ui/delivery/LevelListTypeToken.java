package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import app.snag.core.filter.model.item.LevelFilterItem;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved levels of the schedule filter with. */
public class LevelListTypeToken extends TypeToken<ArrayList<LevelFilterItem>> {

    public final Type type;

    public LevelListTypeToken(FilterDeliverySchedulesActivity activity) {
        // The subclass fixes ArrayList<LevelFilterItem>, so Gson builds LevelFilterItem items
        // instead of generic maps.
        type = getType();
    }
}
