package app.snagging.core.filters.screen.helpers;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import app.snag.core.filter.model.item.LevelFilterItem;
import tasks.BackgroundTask;

/**
 * Keeps the tick of a level of the filter screen in the offline database (level table).
 */
public class LevelToggleTask extends BackgroundTask {

    public final FilterActivity activity;
    public final LevelFilterItem item;
    public final boolean selected;

    public LevelToggleTask(FilterActivity activity, LevelFilterItem item, boolean selected) {
        this.activity = activity;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public Object doInBackground() {
        // Runs off the main thread. The tick is stored as the text "true" or "false", along with
        // the level's path label.
        activity.offlineDao.saveLevelTick(item.level.getId(), String.valueOf(selected), item.label);
        return null;
    }
}
