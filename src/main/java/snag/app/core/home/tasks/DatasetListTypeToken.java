package snag.app.core.home.tasks;

import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;

import java.lang.reflect.Type;
import java.util.List;

/** The type of the full list of loaded items, as saved by the pending list. */
public class DatasetListTypeToken extends TypeToken<List<Dataset>> {

    public final PendingFragment fragment;
    /**
     * getType gives List<Dataset>, read from the generic superclass; the fragment plays no part in
     * it.
     */
    public final Type type = getType();

    public DatasetListTypeToken(PendingFragment fragment) {
        this.fragment = fragment;
    }
}
