/*
 * Supplies the notifications pager with one fragment per tab, chosen by the tab's title string.
 * Each page also takes its title from the same array.
 */
package app.snag.core.notification.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvarel.Snaggingapplication.Notification.fragment.MaterialRequestFragment;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationActivitieFragment;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationSnagFragment;

/**
 * The pages of the notifications screen, one per tab title: Activities, Snags, Request.
 */
public class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    public final int tabCount;
    public final String[] tabTitles;

    public NotificationPagerAdapter(FragmentManager fragmentManager, int tabCount, int behavior, String[] tabTitles) {
        // behavior is passed to FragmentStatePagerAdapter unchanged. getCount returns tabCount as
        // given, and getItem and getPageTitle index tabTitles by position.
        super(fragmentManager, behavior);
        this.tabCount = tabCount;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // The page is picked by title, not by index: a titles array of {"Snags", "Activities"}
        // puts the snag page first. Any title other than the two matched, such as "Request", gets
        // MaterialRequestFragment.
        switch (tabTitles[position]) {
            case "Activities":
                return new NotificationActivitieFragment();
            case "Snags":
                return new NotificationSnagFragment();
            default:
                return new MaterialRequestFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
