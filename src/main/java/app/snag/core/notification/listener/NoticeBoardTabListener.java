/*
 * Relays a tab selection to the notification fragment's noticeBoardPager so the shown page follows
 * the tab. Unselecting or reselecting a tab does nothing.
 */
package app.snag.core.notification.listener;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationFragment;

/**
 * Turns the notifications pager to the tab the user selects.
 */
public class NoticeBoardTabListener implements TabLayout.OnTabSelectedListener {

    public final NotificationFragment fragment;

    public NoticeBoardTabListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's position is used as the page index, so tabs and pages must share one order.
        fragment.noticeBoardPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
