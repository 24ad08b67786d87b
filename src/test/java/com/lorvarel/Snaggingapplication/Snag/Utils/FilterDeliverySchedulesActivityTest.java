package com.lorvarel.Snaggingapplication.Snag.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.Snag.fragement.DeliveryFragment;
import com.lorvarel.Snaggingapplication.Snag.fragement.DeliveryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DownloadStatusItem;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

@RunWith(RobolectricTestRunner.class)
public class FilterDeliverySchedulesActivityTest extends BackendTestSupport {

    private DeliveryFragment schedules;

    /** The schedules are listed and the user's project is kept on the device, as after the project list. */
    private FilterDeliverySchedulesActivity openFilter() throws Exception {
        signInAs("inspector@snag.example");
        schedules = DeliveryFragmentTest.openSchedules();
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/snag_projects.json").openConnection();
        connection.setRequestProperty("Authorization", new UserSession(schedules.getActivity()).getAuthToken());
        try (InputStream in = connection.getInputStream()) {
            JSONArray projects = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("snag_project");
            DownloadStatusItem item = new DownloadStatusItem();
            item.projectId = projects.getJSONObject(0).getInt("id");
            item.projectJson = projects.getJSONObject(0).toString();
            SnagRoomDataBase.getDatabase(schedules.getActivity()).getDao().insertDownloadStatus(item);
        }
        schedules.ivFilters.performClick();
        Intent intent = shadowOf(schedules.getActivity()).getNextStartedActivityForResult().intent;
        FilterDeliverySchedulesActivity filter = Robolectric.buildActivity(FilterDeliverySchedulesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return filter;
    }

    private static CheckBox box(LinearLayout holder, int index) {
        return ((View) holder.getChildAt(index)).findViewById(com.lorvarel.Snaggingapplication.R.id.chkBx);
    }

    /** Hands the filter's result back to the schedules screen, as the activity result does. */
    private void returnResult(FilterDeliverySchedulesActivity filter) {
        waitFor(filter::isFinishing);
        ShadowActivity shadow = shadowOf(filter);
        schedules.onActivityResult(1, shadow.getResultCode(), shadow.getResultIntent());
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
