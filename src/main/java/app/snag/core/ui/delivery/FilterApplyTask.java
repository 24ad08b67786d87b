/*
 * Runs when the delivery schedule filter is applied. It saves the screen's lists, collects the
 * ticked projects, towers, levels, flats and stages from FilterDeliverySchedulesActivity, and
 * decides which level to filter by. It stores all of this under the DeliveryFilterTags keys and
 * packs the same values into an Intent. doInBackground builds and returns that Intent;
 * onPostExecute hands it to the activity with result code 3 and finishes the screen.
 */
package app.snag.core.ui.delivery;

import android.content.Intent;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import java.util.ArrayList;

import app.snag.core.data.UserSession;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snag.core.filter.model.item.StageFilterItem;
import tasks.BackgroundTask;

/**
 * Applies the schedule filter: saves the screen's lists, keeps what is ticked as the filter the
 * schedule list reads (DeliveryFilterTags_slCheckableFiltered...), and returns it with result 3.
 * Of project, tower, level and flat only the deepest one ticked is flagged, as the schedule list
 * narrows by the flagged one (a tower needs its project ticked, and so on down).
 */
public class FilterApplyTask extends BackgroundTask {

    public final FilterDeliverySchedulesActivity activity;
    /**
     * Filled in doInBackground and passed on as its return value, which onPostExecute casts back
     * to an Intent.
     */
    public final Intent result = new Intent();

    public FilterApplyTask(FilterDeliverySchedulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        // The screen's lists are saved first; the loops below only read them.
        FilterDeliverySchedulesActivity.saveFilters(activity);

        // Each loop keeps the ticked items in list order, so an empty list means nothing of that
        // kind is ticked.
        ArrayList<SnagProjects> projects = new ArrayList<>();
        for (SnagProjects project : activity.projects) {
            if (project.isChecked()) {
                projects.add(project);
            }
        }
        ArrayList<EntityFilterItem> towers = new ArrayList<>();
        for (EntityFilterItem item : activity.entityFilterItems) {
            if (item.selected) {
                towers.add(item);
            }
        }
        ArrayList<LevelFilterItem> levels = new ArrayList<>();
        for (LevelFilterItem item : activity.levelFilterItems) {
            if (item.selected) {
                levels.add(item);
            }
        }
        ArrayList<FlatItem> flats = new ArrayList<>();
        for (FlatItem item : activity.unitFilterItems) {
            if (item.selected) {
                flats.add(item);
            }
        }
        ArrayList<StageFilterItem> stages = new ArrayList<>();
        for (StageFilterItem item : activity.stageFilterItems) {
            if (item.selected) {
                stages.add(item);
            }
        }
        // At most one of the four flags is true, and the deepest non-empty level wins. Example: no
        // flats, two levels and one tower ticked gives isLevelList true and the other three false.
        // With nothing ticked, all four are false.
        boolean isFlatList = !flats.isEmpty();
        boolean isLevelList = !isFlatList && !levels.isEmpty();
        boolean isTowerList = !isFlatList && !isLevelList && !towers.isEmpty();
        boolean isProjectList = !isFlatList && !isLevelList && !isTowerList && !projects.isEmpty();

        Gson gson = new Gson();
        UserSession session = new UserSession(activity);
        // The stage list and the status ticks are stored as ticked, whichever level flag is set.
        session.editor.putString("DeliveryFilterTags_slCheckableFilteredProjectTag", gson.toJson(projects))
                .putString("DeliveryFilterTags_slCheckableFilteredTowerTag", gson.toJson(towers))
                .putString("DeliveryFilterTags_slCheckableFilteredLevelTag", gson.toJson(levels))
                .putString("DeliveryFilterTags_slCheckableFilteredFlatTag", gson.toJson(flats))
                .putString("DeliveryFilterTags_slCheckableFilteredStageTag", gson.toJson(stages))
                .putBoolean("DeliveryFilterTags_bProjectListTag", isProjectList)
                .putBoolean("DeliveryFilterTags_bTowerListTag", isTowerList)
                .putBoolean("DeliveryFilterTags_bLevelListTag", isLevelList)
                .putBoolean("DeliveryFilterTags_bFlatListTag", isFlatList)
                .putBoolean("DeliveryFilterTags_bCompleteSelectedTag", activity.completeSelected)
                .putBoolean("DeliveryFilterTags_bOpenSelectedTag", activity.openSelected)
                .putBoolean("DeliveryFilterTags_bStageSelectedTag", activity.stageSelected)
                .commit();

        // The same lists and flags go into the Intent extras; putParcelableArrayListExtra needs
        // each item type to be Parcelable.
        result.putParcelableArrayListExtra("ProjectList", projects);
        result.putParcelableArrayListExtra("TowerList", towers);
        result.putParcelableArrayListExtra("LevelList", levels);
        result.putParcelableArrayListExtra("FlatList", flats);
        result.putParcelableArrayListExtra("StageList", stages);
        result.putExtra("isProjectList", isProjectList);
        result.putExtra("isTowerList", isTowerList);
        result.putExtra("isLevelList", isLevelList);
        result.putExtra("isFlatList", isFlatList);
        result.putExtra("isCompleteSelected", activity.completeSelected);
        result.putExtra("isOpenSelected", activity.openSelected);
        result.putExtra("isStageSelected", activity.stageSelected);
        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // Result code 3 is what the calling screen receives; finish then closes the filter screen.
        activity.setResult(3, (Intent) result);
        activity.finish();
    }
}
