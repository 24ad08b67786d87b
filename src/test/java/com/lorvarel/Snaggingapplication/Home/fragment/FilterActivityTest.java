/*
 * Tests the filter screen opened from the pending list. Ticking a tower, level and flat fills each
 * next tab with the children of what is ticked, and unticking a tower clears every list below it.
 * Applying a selection narrows the pending list and is saved, so the screen shows it again when
 * reopened; clearing brings the full list back and removes the saved selection.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest extends BackendTestSupport {

    /**
     * Kept by openFilters so a test can still reach the dashboard's activity and pending list
     * after the filter screen closes.
     */
    MainActivity main;
    PendingFragment pending;

    /** The pending list's filter icon opens the screen, which sets itself up after its delay. */
    FilterActivity openFilters() {
        main = openMain("inspector@snag.example");
        pending = PendingFragmentTest.openList(main, R.id.mLayoutInspectCNT);
        main.ivFilters.performClick();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen loads its towers after a delay, so the clock must run on until the towers are
        // in and the loading dialog has closed.
        waitInTime(() -> filters.towerItems != null && !filters.loadingDialog.isShowing());
        return filters;
    }

    static CheckBox row(FilterActivity filters, int position) {
        return filters.llCheckableItemsHolder.getChildAt(position).findViewById(R.id.chkBx);
    }

    @Test
    public void tickingCascadesAndUntickingRemovesDependants() {
        FilterActivity filters = openFilters();
        assertEquals("Tower B", row(filters, 1).getText().toString());
        row(filters, 0).setChecked(true);
        filters.tvLevel.performClick();
        // Each lower tab labels its rows with the ticked parents' names joined by '>', so the row
        // shows which ticked item it came from.
        assertEquals("Tower A>Level 1", row(filters, 0).getText().toString());
        row(filters, 0).setChecked(true);
        filters.tvFlat.performClick();
        row(filters, 0).setChecked(true);
        filters.tvRoomType.performClick();
        assertEquals("Tower A>Level 1>A-101>Kitchen", row(filters, 1).getText().toString());

        filters.tvTower.performClick();
        // Unticking the tower, with the tower tab showing again, must empty the level, flat and
        // room type lists, not only the level list.
        row(filters, 0).setChecked(false);
        assertTrue(filters.levelItems.isEmpty() && filters.flatItems.isEmpty() && filters.roomTypeItems.isEmpty());
    }

    @Test
    public void applyIsSavedAndFiltersThePendingListUntilCleared() {
        FilterActivity filters = openFilters();
        int all = pending.mProjectPendingList.getAdapter().getItemCount();
        row(filters, 1).setChecked(true);
        filters.mBtnApply.performClick();
        // Apply closes the screen; the wait holds until the pending list has been refiltered to
        // fewer rows than before, and every kept item must have entity id 2, that of the row
        // ticked.
        waitFor(() -> filters.isFinishing() && pending.filteredDatasets != null && !pending.filteredDatasets.isEmpty()
                && pending.mProjectPendingList.getAdapter().getItemCount() < all);
        assertTrue(pending.filteredDatasets.stream().allMatch(item -> item.getDataEntityId() == 2));

        // opened again, the screen shows what was applied; clearing it brings the whole list back
        main.ivFilters.performClick();
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitInTime(() -> again.towerItems != null && !again.loadingDialog.isShowing());
        assertTrue(row(again, 1).isChecked());
        again.mBtnClearFilters.performClick();
        waitFor(() -> again.isFinishing() && pending.mProjectPendingList.getAdapter().getItemCount() == all);
        // Clearing must also remove the saved tower selection from the session preferences.
        assertFalse(new UserSession(main).preferences.contains("FilterTags_slCheckableTowerTag"));
    }
}
