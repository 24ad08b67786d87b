package app.snagging.core.filters.screen.helpers;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import app.snag.core.filter.model.item.FlatItem;
import tasks.BackgroundTask;

/**
 * Keeps the tick of a flat of the filter screen in the offline database (flat table).
 */
public class FlatToggleTask extends BackgroundTask {

    public final FilterActivity activity;
    public final FlatItem item;
    public final boolean selected;

    public FlatToggleTask(FilterActivity activity, FlatItem item, boolean selected) {
        this.activity = activity;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public Object doInBackground() {
        // Runs off the main thread. The tick is stored as the text "true" or "false", along with
        // the flat's name and path label.
        activity.offlineDao.saveFlatTick(item.flat.getId(), String.valueOf(selected), item.flat.getName(), item.label);
        return null;
    }
}
