package app.snag.core.ui.delivery;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The list type Gson reads the saved projects of the schedule filter with. */
public class ProjectListTypeToken extends TypeToken<ArrayList<SnagProjects>> {

    public final Type type;

    public ProjectListTypeToken(FilterDeliverySchedulesActivity activity) {
        // The subclass fixes ArrayList<SnagProjects>, so Gson builds SnagProjects items instead of
        // generic maps.
        type = getType();
    }
}
