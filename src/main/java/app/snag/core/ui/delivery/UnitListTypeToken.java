package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import app.snag.core.filter.model.item.FlatItem;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved flats of the schedule filter with. */
public class UnitListTypeToken extends TypeToken<ArrayList<FlatItem>> {

    public final Type type;

    public UnitListTypeToken(FilterDeliverySchedulesActivity activity) {
        // The subclass fixes ArrayList<FlatItem>, so Gson builds FlatItem items instead of generic
        // maps.
        type = getType();
    }
}
