/*
 * Tests the flats screen of Riverside Residences, Tower A, Level 1. openLevelOne reaches it the
 * way a user does: dashboard, projects tab, project card, first tower, then the level row. With
 * offline set, it downloads project 1 and turns the network off just before the level tap. Both
 * tests check the unit counts text, and the online test also checks that level details are stored
 * and that tapping a unit opens the room screen with its unit id.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.adapter.SnagModelAdapter;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;
import com.lorvarel.Snaggingapplication.Snag.fragement.ProjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnagFlatFragmentTest extends LevelScreens {

    /**
     * Once the first dashboard has set the app up (its loading dialog closed), the projects tab,
     * then Riverside Residences > Tower A > Level 1 (offline from the level's tap, if offline is set).
     */
    public SnagFlatFragment openLevelOne(boolean offline) {
        // Setting the inherited main and navController fields lets current() and the navigation
        // assertions work on this activity.
        main = NotificationTestSupport.openDashboard("inspector@snag.example");
        navController = main.navController;
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.projectFragment);
        ProjectFragment projects = (ProjectFragment) current();
        waitInTime(() -> projects.downloadList != null && projects.mSnaglist.getChildCount() == 1);
        SnagModelAdapter.SnagViewHolder row = (SnagModelAdapter.SnagViewHolder) projects.mSnaglist.findViewHolderForAdapterPosition(0);
        row.mProjectCard.performClick();
        waitInTime(() -> row.mSnagExpandList.getChildCount() == 2);
        // Index 0 is Tower A; Tower B is the second row.
        row.mSnagExpandList.getChildAt(0).findViewById(R.id.mTower1).performClick();
        waitInTime(() -> row.mTowerExpandList.getChildCount() == 1);
        if (offline) {
            // The download is done after the towers are expanded but before the level tap, so the
            // level loads from the stored copy.
            downloadProject();
            setOnline(false);
        }
        row.mTowerExpandList.getChildAt(0).performClick();
        SnagFlatFragment flats = (SnagFlatFragment) current();
        // Both the adapter and its single unit row must be present before the test reads counts.
        waitFor(() -> flats.adapter != null && flats.mSnagFlatList.getChildCount() == 1);
        return flats;
    }

    @Test
    public void showsUnitCountsOfTheLevelAndOpensAUnit() {
        SnagFlatFragment flats = openLevelOne(false);
        TextView counts = flats.mSnagFlatList.getChildAt(0).findViewById(R.id.mCountsText);
        // Pending, WIP and done-out-of-total counts for A-101, with 4 as the total.
        assertEquals("Pending 2 · WIP 2 · Done 0/4", counts.getText().toString());
        // The level's details are stored locally after the online open.
        assertNotNull(SnagRoomDataBase.getDatabase(flats.activity).getDao().getLevelDetails(1));

        flats.mSnagFlatList.getChildAt(0).performClick();
        assertEquals(R.id.snagRoomFragment, navController.getCurrentDestination().getId());
        // The room screen's back stack entry carries the tapped unit's id as a string.
        assertEquals("1", navController.getBackStackEntry(R.id.snagRoomFragment).getArguments().getString("unit_id"));
    }

    @Test
    public void offlineTheUnitsShowTheCountsOfTheStoredCopy() {
        SnagFlatFragment flats = openLevelOne(true);
        TextView counts = flats.mSnagFlatList.getChildAt(0).findViewById(R.id.mCountsText);
        // The same counts as online, so the stored copy produces the same numbers.
        assertEquals("Pending 2 · WIP 2 · Done 0/4", counts.getText().toString());
    }
}
