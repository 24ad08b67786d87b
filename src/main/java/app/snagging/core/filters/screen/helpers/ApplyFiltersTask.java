/*
 * Saves the filter screen's state in the background, then finishes the screen on the main thread.
 * doInBackground stores the lists through FilterActivity.saveFilterTags. It then writes the ticked
 * towers as JSON and one tab flag per list to the user session. onPostExecute closes the loading
 * dialog, has the pending list apply the filters and finishes the activity.
 */
package app.snagging.core.filters.screen.helpers;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.data.UserSession;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snagging.core.filters.screen.model.RoomTypeItem;
import tasks.BackgroundTask;

/**
 * Applies the filter screen: saves its lists and flags, keeps the ticked towers as the filter the
 * pending list checks for (FilterTags_slCheckableFilteredTowerTag), remembers which tab to reopen
 * (the deepest one with a tick), then has the pending list apply it and closes the screen.
 */
public class ApplyFiltersTask extends BackgroundTask {

    public final FilterActivity activity;

    public ApplyFiltersTask(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        FilterActivity.saveFilterTags(activity);

        List<EntityFilterItem> towers = new ArrayList<>();
        for (EntityFilterItem item : activity.towerItems) {
            if (item.selected) {
                towers.add(item);
            }
        }
        boolean levelList = false;
        boolean flatList = false;
        boolean roomTypeList = false;
        // A list counts as ticked when any of its items is selected; an empty list counts as not
        // ticked.
        for (LevelFilterItem item : activity.levelItems) {
            levelList |= item.selected;
        }
        for (FlatItem item : activity.flatItems) {
            flatList |= item.selected;
        }
        for (RoomTypeItem item : activity.roomTypeItems) {
            roomTypeList |= item.selected;
        }

        // At most one tab flag is true, the deepest ticked list: towers and levels ticked with no
        // flats or room types sets only bLevelListTag, and nothing ticked sets none with an empty
        // tower string. commit writes synchronously, so the values are stored before onPostExecute
        // runs.
        new UserSession(activity).editor
                .putString("FilterTags_slCheckableFilteredTowerTag", towers.isEmpty() ? "" : new Gson().toJson(towers))
                .putBoolean("FilterTags_bTowerListTag", !towers.isEmpty() && !levelList && !flatList && !roomTypeList)
                .putBoolean("FilterTags_bLevelListTag", levelList && !flatList && !roomTypeList)
                .putBoolean("FilterTags_bFlatListTag", flatList && !roomTypeList)
                .putBoolean("FilterTags_bRoomTypeTag", roomTypeList)
                .commit();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // The loading dialog is dismissed only if it is still showing.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        PendingFragment.applyFilters();
        activity.finish();
    }
}
