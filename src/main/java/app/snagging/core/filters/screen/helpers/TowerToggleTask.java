/*
 * Saves one tower's tick to the offline database on a background thread, keyed by the tower's id
 * and stored with its name.
 */
package app.snagging.core.filters.screen.helpers;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import app.snag.core.filter.model.item.EntityFilterItem;
import tasks.BackgroundTask;

/**
 * Keeps the tick of a tower of the filter screen in the offline database (tower table).
 */
public class TowerToggleTask extends BackgroundTask {

    public final FilterActivity activity;
    public final EntityFilterItem item;
    public final boolean selected;

    public TowerToggleTask(FilterActivity activity, EntityFilterItem item, boolean selected) {
        this.activity = activity;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public Object doInBackground() {
        // The tick is stored as the text "true" or "false", and no label is passed for towers.
        activity.offlineDao.saveTowerTick(item.entity.getId(), String.valueOf(selected), item.entity.getName());
        return null;
    }
}
