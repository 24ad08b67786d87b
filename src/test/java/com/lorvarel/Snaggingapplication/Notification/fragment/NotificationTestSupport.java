package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.UserSession;

/**
 * Opens the main screen's notifications tab for a signed-in seed user. Until MainActivity can
 * start (its start destination, HomeFragment, is not built yet) the host is the main screen's
 * layout and graph opened on that tab.
 */
public abstract class NotificationTestSupport extends BackendTestSupport {

    public static class MainScreenOnNotifications extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
            NavGraph graph = host.getNavController().getNavInflater().inflate(R.xml.nav_main);
            graph.setStartDestination(R.id.notificationFragment);
            host.getNavController().setGraph(graph);
        }
    }

    /** The database is one per process: each test starts with an empty one. */
    @After
    public void closeDatabase() {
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
        session.setUserId(user.get("id").getAsString());
        session.setProfileType(user.get("profile_type").getAsString());
    }

    public static NotificationFragment openNotifications() {
        AppCompatActivity activity = Robolectric.buildActivity(MainScreenOnNotifications.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
        return (NotificationFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Turns the pager to a tab and returns the fragment it shows. */
    public static <T> T openTab(NotificationFragment notifications, int position) {
        notifications.tabLayout.getTabAt(position).select();
        waitFor(() -> notifications.noticeBoardPager.getCurrentItem() == position);
        return page(notifications, position);
    }

    /** The pager's fragment at position (the pager makes the pages beside the current one too). */
    @SuppressWarnings("unchecked")
    public static <T> T page(NotificationFragment notifications, int position) {
        return (T) notifications.noticeBoardPager.getAdapter().instantiateItem(notifications.noticeBoardPager, position);
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The row at position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }
}
