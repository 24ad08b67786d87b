/*
 * Checks the dashboard that MainActivity opens for a signed-in seed user: its counters and project
 * rows, the first-run storing of the project list, a counter tapped while a refresh runs, the
 * cached view with no network or backend, the retry dialog after a refused request, and the labels
 * on the bottom tabs. openDashboard is also the way the other screen tests reach a loaded
 * dashboard.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends BackendTestSupport {

    /** Opens the dashboard and waits until its project list is shown. */
    static HomeFragment openDashboard(MainActivity main) {
        // Two waits, both running the clock on: first for the dashboard fragment with its adapter
        // set, then for at least one laid-out project row.
        waitInTime(() -> currentFragment(main) instanceof HomeFragment && ((HomeFragment) currentFragment(main)).projectAdapter != null);
        HomeFragment home = (HomeFragment) currentFragment(main);
        waitInTime(() -> home.mProjectSnagList != null && home.mProjectSnagList.getChildCount() > 0);
        return home;
    }

    @Test
    public void dashboardShowsCountersAndSetsUpProjects() {
        MainActivity main = openMain("inspector@snag.example");
        HomeFragment home = openDashboard(main);
        // the screen's own bar is the only one
        assertEquals("ToolbarActionBar", main.getSupportActionBar().getClass().getSimpleName());
        assertEquals("My Task : 1", home.tvTaskAssigned.getText().toString());
        assertEquals("1", home.tvPendingTask.getText().toString());
        assertEquals("0", home.tvWipTask.getText().toString());
        RecyclerView.ViewHolder row = home.mProjectSnagList.findViewHolderForAdapterPosition(0);
        assertEquals("Riverside Residences", ((TextView) row.itemView.findViewById(R.id.mProjectName)).getText().toString());
        assertEquals("5", ((TextView) row.itemView.findViewById(R.id.mLayoutInspectCNT)).getText().toString());
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.mLayoutReviewedCNT)).getText().toString());
        // The first dashboard sets the app up: the project list is stored and the dialog closes.
        UserSession session = new UserSession(main);
        // Storing the list and closing the dialog may finish after the rows are shown, so they are
        // waited for rather than asserted at once.
        waitFor(() -> session.preferences.getBoolean("B_PROJECT_LIST_Tag", false) && !main.loadingDialog.isShowing());
        assertNotNull(session.preferences.getString("PROJECT_LIST_Tag", null));
    }

    @Test
    public void aCounterTappedWhileTheListReloadsDoesNothing() {
        MainActivity main = openMain("inspector@snag.example");
        HomeFragment home = openDashboard(main);
        RecyclerView.ViewHolder row = home.mProjectSnagList.findViewHolderForAdapterPosition(0);
        // The tap comes straight after onRefresh, before the looper runs, on a row bound before
        // the reload; the dashboard must stay the current screen.
        home.onRefresh();
        row.itemView.findViewById(R.id.mLayoutInspectCNT).performClick();
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void offlineShowsTheCachedDashboard() throws Exception {
        MainActivity main = openMain("inspector@snag.example");
        openDashboard(main);
        // The first open has stored the dashboard; with the backend stopped and no network, a
        // second MainActivity must show the stored pending count.
        backend.stop();
        setOnline(false);
        HomeFragment home = openDashboard(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("1", home.tvPendingTask.getText().toString());
        // Network and backend are brought back before the tear-down, which stops the backend.
        setOnline(true);
        backend.start(0);
    }

    @Test
    public void refusedRequestOffersRetry() {
        MainActivity main = openMain("inspector@snag.example");
        // The key is swapped after the main screen is built but before the clock runs on, so the
        // dashboard's delayed request carries a key the backend refuses.
        new UserSession(main).setSpreeApiKey("not-a-key");
        waitInTime(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("RETRY", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(new UserSession(main).preferences.getBoolean("isDashboardLoaded", false));
    }

    /**
     * Collects, depth first in child order, the text of each TextView that is currently shown, so
     * hidden labels are left out.
     */
    private static List<String> shownWords(View view, List<String> words) {
        if (view instanceof TextView && view.isShown()) {
            words.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownWords(((ViewGroup) view).getChildAt(i), words);
        }
        return words;
    }

    @Test
    public void eachTabShowsItsWord() {
        MainActivity main = openMain("inspector@snag.example");
        assertEquals(List.of("Home", "Projects", "Notifications", "Settings"),
                shownWords(main.findViewById(R.id.bottomNavigation), new ArrayList<>()));
    }
}
