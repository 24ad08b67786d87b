package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.Home.fragment.HomeFragment;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.UserSession;

/**
 * Opens the main screen's notifications tab as the program does: the launch screen signs a seed
 * user in and opens MainActivity, whose dashboard loads; then the user taps the tab.
 */
public abstract class NotificationTestSupport extends BackendTestSupport {

    /** The database is one per process: each test starts with an empty one. */
    @After
    public void closeDatabase() {
        // instance is a static singleton; closing and clearing it makes the next getDatabase open
        // a new one, and closing before the file is deleted leaves no open handle on it.
        if (SnagRoomDataBase.instance != null) {
            SnagRoomDataBase.instance.close();
            SnagRoomDataBase.instance = null;
        }
        RuntimeEnvironment.getApplication().deleteDatabase("snagging");
    }

    /** Signs a seed user in and keeps their id and role, as the launch screen does. */
    public static void signIn(String email) {
        signInAs(email);
        JsonObject user = seedUser(email);
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // Push messages carry a user_id that is compared with this stored id.
        session.setUserId(user.get("id").getAsString());
        session.setProfileType(user.get("profile_type").getAsString());
    }

    /** Opens the main screen for a seed user and waits until its dashboard has loaded. */
    public static MainActivity openDashboard(String email) {
        MainActivity main = openMain(email);
        // Waiting for the loading dialog to close keeps later taps from racing the dashboard's own
        // load.
        waitInTime(() -> currentFragment(main) instanceof HomeFragment && ((HomeFragment) currentFragment(main)).projectAdapter != null
                && main.loadingDialog != null && !main.loadingDialog.isShowing());
        return main;
    }

    /** Taps the notifications tab of the main screen's bottom navigation. */
    public static NotificationFragment openNotifications(MainActivity main) {
        main.findViewById(R.id.bottomNavigation).findViewById(R.id.notificationFragment).performClick();
        waitInTime(() -> currentFragment(main) instanceof NotificationFragment);
        return (NotificationFragment) currentFragment(main);
    }

    public static NotificationFragment openNotifications(String email) {
        return openNotifications(openDashboard(email));
    }

    /** Turns the pager to a tab and returns the fragment it shows. */
    public static <T> T openTab(NotificationFragment notifications, int position) {
        notifications.tabLayout.getTabAt(position).select();
        // Selecting a tab turns the pager asynchronously.
        waitFor(() -> notifications.noticeBoardPager.getCurrentItem() == position);
        return page(notifications, position);
    }

    /** The pager's fragment at position (the pager makes the pages beside the current one too). */
    @SuppressWarnings("unchecked")
    public static <T> T page(NotificationFragment notifications, int position) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) notifications.noticeBoardPager.getAdapter().instantiateItem(notifications.noticeBoardPager, position);
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the app's connectivity checks report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The row at position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            // Without a window the list is never laid out; a fixed 480x800 layout creates holders
            // only for rows that fit in 800 px.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // Null until the row exists, so the wait repeats the layout until the adapter has the
            // item.
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }
}
