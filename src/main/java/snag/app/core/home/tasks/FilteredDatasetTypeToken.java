package snag.app.core.home.tasks;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;

import java.lang.reflect.Type;
import java.util.List;

/** The type of the filtered list of items, as saved by the pending list. */
public class FilteredDatasetTypeToken extends TypeToken<List<Dataset>> {

    public final PendingFragment fragment;
    /**
     * Field initialisers run after the TypeToken constructor has read this subclass's type
     * argument, so type is List<Dataset> and ready for Gson.
     */
    public final Type type = getType();

    public FilteredDatasetTypeToken(PendingFragment fragment) {
        this.fragment = fragment;
    }
}
