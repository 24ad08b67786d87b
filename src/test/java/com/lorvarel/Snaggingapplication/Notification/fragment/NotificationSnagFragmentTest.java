package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.Home.fragment.HomeFragment;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.ChecklistDao;

@RunWith(RobolectricTestRunner.class)
public class NotificationSnagFragmentTest extends NotificationTestSupport {

    private static ChecklistDao dao() {
        return SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
    }

    private static String name(NotificationSnagFragment snags, int position) {
        return ((TextView) row(snags.mNotificationSnagList, position).findViewById(R.id.mAssetNameTxt)).getText().toString();
    }

    @Test
    public void onlineListsTheUsersSnagsAndKeepsThemForOffline() {
        NotificationSnagFragment snags = page(openNotifications("inspector@snag.example"), 1);
        // The server returns two snags; online, Walls and Ceiling comes first.
        waitFor(() -> snags.checklists.size() == 2);
        assertEquals("Walls and Ceiling", name(snags, 0));
        // Both snags fit on one page.
        assertEquals(1, snags.pageTotal);
        // The offline copy in mysnaglist is written after the list shows, so it is awaited
        // separately.
        waitFor(() -> dao().getAllSnagsFromDatabase(new SimpleSQLiteQuery("SELECT * FROM mysnaglist")).size() == 2);
    }

    @Test
    public void offlineListsStoredSnagsNewestFirst() {
        // the snags tab, opened online, keeps the user's snags; then the user leaves the tab
        MainActivity main = openDashboard("inspector@snag.example");
        // Only creating the page is enough to start its load and the offline copy.
        page(openNotifications(main), 1);
        waitFor(() -> dao().getAllSnagsFromDatabase(new SimpleSQLiteQuery("SELECT * FROM mysnaglist")).size() == 2);
        // Leaving the tab means reopening it builds a fresh page that reads the stored snags.
        main.findViewById(R.id.bottomNavigation).findViewById(R.id.homeFragment).performClick();
        waitInTime(() -> currentFragment(main) instanceof HomeFragment);
        setOffline();
        NotificationSnagFragment snags = openTab(openNotifications(main), 1);
        waitFor(() -> snags.checklists.size() == 2);
        // The stored list is newest first, so the order differs from the online one: Plumbing
        // leads.
        assertEquals("Plumbing", name(snags, 0));
        // Pull-to-refresh is turned off while offline.
        assertEquals(false, snags.mNotificationSwipeRefresh.isEnabled());
        assertEquals(View.GONE, snags.noDataError.getVisibility());
    }
}
