/*
 * Captures the generic type ArrayList<DeliverySchedule> in a subclass of Gson's TypeToken, so Gson
 * can rebuild a saved JSON array as DeliverySchedule objects rather than plain maps.
 */
package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import app.snag.core.delivery.model.DeliverySchedule;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved delivery schedules with. */
public class DeliverySchedulesTypeToken extends TypeToken<ArrayList<DeliverySchedule>> {

    public final Type type;

    public DeliverySchedulesTypeToken(FilterDeliverySchedulesActivity activity) {
        type = getType();
    }
}
