/*
 * Tests the projects tab: listing and caching the projects, expanding a project into towers and a
 * tower into levels, opening a level's flats, starting a project download, and the error toast for
 * a refused key. openProjects opens the main screen at the projects destination and waits until
 * the cached download list is set and one row is shown. The download test checks the intent sent
 * to the download service, the download array saved in the session, and the progress dialog the
 * fragment shows.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.adapter.SnagModelAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ProjectFragmentTest extends BackendTestSupport {

    private ProjectFragment openProjects() throws Exception {
        MainActivity main = openMainAt(R.id.projectFragment);
        ProjectFragment fragment = (ProjectFragment) currentFragment(main);
        // listed from the server, then cached and shown again from the cache
        waitFor(() -> fragment.downloadList != null && fragment.mSnaglist.getChildCount() == 1);
        return fragment;
    }

    @Test
    public void listsCachesAndExpandsProjects() throws Exception {
        signInAs("inspector@snag.example");
        ProjectFragment fragment = openProjects();
        // One download-status entry exists, matching the one listed project.
        assertEquals(1, AppUtils.getDownloadStatusList(RuntimeEnvironment.getApplication()).size());
        SnagModelAdapter.SnagViewHolder row = (SnagModelAdapter.SnagViewHolder) fragment.mSnaglist.findViewHolderForAdapterPosition(0);
        assertEquals("Riverside Residences", row.mProjectName.getText().toString());

        row.mProjectCard.performClick();
        // The expand list gets its adapter only after the tap, so both the adapter and its two
        // tower rows are polled for.
        waitFor(() -> row.mSnagExpandList.getAdapter() != null && row.mSnagExpandList.getChildCount() == 2);
        TextView towerB = row.mSnagExpandList.getChildAt(1).findViewById(R.id.mTower1);
        assertEquals("Tower B", towerB.getText().toString());
        towerB.performClick();
        RecyclerView levels = row.mTowerExpandList;
        waitFor(() -> levels.getChildCount() == 1);
        // Choosing a tower prefixes its name with "> " in the project header.
        assertEquals("> Tower B", row.mProjectTowerName.getText().toString());
        assertEquals("Level 1", ((TextView) levels.getChildAt(0).findViewById(R.id.mLevelName)).getText().toString());
        // a level opens its flats
        levels.getChildAt(0).performClick();
        // The fragment's activity is cast to MainActivity to reach its navController; the level
        // tap navigates to the flats screen.
        waitFor(() -> ((MainActivity) fragment.activity).navController.getCurrentDestination().getId() == R.id.snagFlatFragment);
    }

    @Test
    public void downloadFetchesTheArrayAndStartsTheService() throws Exception {
        signInAs("inspector@snag.example");
        ProjectFragment fragment = openProjects();
        SnagModelAdapter.SnagViewHolder row = (SnagModelAdapter.SnagViewHolder) fragment.mSnaglist.findViewHolderForAdapterPosition(0);
        row.downloadProject.performClick();
        Intent[] started = new Intent[1];
        // The one-element array holds the intent found by the lambda, because the lambda cannot
        // assign a local variable.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(DownloadingProjectServices.class.getName(), started[0].getComponent().getClassName());
        // The default of 0 makes a missing projectId extra fail the check.
        assertEquals(1, started[0].getIntExtra("projectId", 0));
        // two units with two room types each
        assertEquals(4, new JSONArray(new UserSession(fragment.activity).getDownloadArray()).length());
        // The dialog stays up while the download runs, and its level label shows the project name.
        assertTrue(fragment.progressDialog.isShowing());
        assertEquals("Riverside Residences", fragment.snagLevelText.getText().toString());
    }

    @Test
    public void refusedKeyShowsTheServerError() throws Exception {
        new UserSession(RuntimeEnvironment.getApplication()).setSpreeApiKey("not-a-key");
        MainActivity main = openMainAt(R.id.projectFragment);
        waitFor(() -> "You are not signed in.".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the error toast.
        assertNotNull(currentFragment(main));
    }
}
