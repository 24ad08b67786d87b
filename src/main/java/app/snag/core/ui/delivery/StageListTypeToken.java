package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import app.snag.core.filter.model.item.StageFilterItem;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved stages of the schedule filter with. */
public class StageListTypeToken extends TypeToken<ArrayList<StageFilterItem>> {

    public final Type type;

    public StageListTypeToken(FilterDeliverySchedulesActivity activity) {
        // The subclass fixes ArrayList<StageFilterItem>, so Gson builds StageFilterItem items
        // instead of generic maps.
        type = getType();
    }
}
