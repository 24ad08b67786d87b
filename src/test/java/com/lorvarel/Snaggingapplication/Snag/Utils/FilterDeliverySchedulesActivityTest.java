package com.lorvarel.Snaggingapplication.Snag.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Settings.fragment.SettingsFragment;
import com.lorvarel.Snaggingapplication.Snag.fragement.DeliveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FilterDeliverySchedulesActivityTest extends BackendTestSupport {

    private MainActivity main;
    private DeliveryFragment schedules;
    private Intent request;

    /** The dashboard has kept the user's projects on the device; settings opens the schedules and their filter. */
    private FilterDeliverySchedulesActivity openFilter() throws Exception {
        main = openMain("inspector@snag.example");
        UserSession session = new UserSession(main);
        waitInTime(() -> session.preferences.getBoolean("B_PROJECT_LIST_Tag", false));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.settingsFragment);
        waitFor(() -> currentFragment(main) instanceof SettingsFragment && ((SettingsFragment) currentFragment(main)).mDeliverySchedules != null);
        ((SettingsFragment) currentFragment(main)).mDeliverySchedules.performClick();
        waitInTime(() -> currentFragment(main) instanceof DeliveryFragment
                && ((DeliveryFragment) currentFragment(main)).recyclrVwDeliverySchedules.getChildCount() == 2);
        schedules = (DeliveryFragment) currentFragment(main);
        schedules.ivFilters.performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        FilterDeliverySchedulesActivity filter = Robolectric.buildActivity(FilterDeliverySchedulesActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return filter;
    }

    private static CheckBox box(LinearLayout holder, int index) {
        return ((View) holder.getChildAt(index)).findViewById(com.lorvarel.Snaggingapplication.R.id.chkBx);
    }

    /** Hands the filter's result back to the schedules screen as its activity result. */
    private void returnResult(FilterDeliverySchedulesActivity filter) {
        waitFor(filter::isFinishing);
        ShadowActivity shadow = shadowOf(filter);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void appliesTheTowerTicked() throws Exception {
        FilterDeliverySchedulesActivity filter = openFilter();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.tvTower.performClick();
        assertEquals(2, filter.llCheckableItemsHolder.getChildCount());
        box(filter.llCheckableItemsHolder, 1).setChecked(true);
        filter.mBtnApply.performClick();
        returnResult(filter);
        assertEquals(1, schedules.deliverySchedules.size());
        assertEquals("B-101", schedules.deliverySchedules.get(0).getFlatName());
    }

    @Test
    public void untickingAProjectDropsItsTowersLevelsAndFlats() throws Exception {
        FilterDeliverySchedulesActivity filter = openFilter();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.tvTower.performClick();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.tvLevel.performClick();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        assertEquals(1, filter.unitFilterItems.size());
        filter.tvProject.performClick();
        box(filter.llCheckableItemsHolder, 0).setChecked(false);
        assertEquals(0, filter.entityFilterItems.size());
        assertEquals(0, filter.levelFilterItems.size());
        assertEquals(0, filter.unitFilterItems.size());
    }

    @Test
    public void aFilterNothingMatchesShowsTheEmptyMessage() throws Exception {
        FilterDeliverySchedulesActivity filter = openFilter();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.tvTower.performClick();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.tvStatus.performClick();
        box(filter.llCheckableItemsHolder, 0).setChecked(true); // Complete: A-101 is open
        filter.mBtnApply.performClick();
        returnResult(filter);
        assertEquals(0, schedules.deliverySchedules.size());
        assertEquals(View.VISIBLE, schedules.noDataError.getVisibility());
    }

    @Test
    public void clearDropsTheSavedFilterAndListsEverything() throws Exception {
        FilterDeliverySchedulesActivity filter = openFilter();
        box(filter.llCheckableItemsHolder, 0).setChecked(true);
        filter.mBtnApply.performClick();
        returnResult(filter);
        filter = Robolectric.buildActivity(FilterDeliverySchedulesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        filter.mBtnClearFilters.performClick();
        returnResult(filter);
        assertEquals(2, shadowOf(filter).getResultCode());
        assertFalse(new UserSession(filter).preferences.contains("DeliveryFilterTags_slCheckableFilteredProjectTag"));
        waitFor(() -> schedules.deliverySchedules.size() == 2);
    }
}
