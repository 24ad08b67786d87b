/*
 * Builds a tabbed notice board: it picks tab titles from the user's role, adds one tab per title,
 * and backs the tabs with a ViewPager whose adapter receives the tab count and the titles. Users
 * whose role is Inspector, in any letter case, get Activities, Snags and Request; all other roles
 * get Activities and Request. Swiping pages selects the matching tab through
 * TabLayoutOnPageChangeListener, and NoticeBoardTabListener handles tab selections.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.snag.core.data.UserSession;
import app.snag.core.notification.adapter.NotificationPagerAdapter;
import app.snag.core.notification.listener.NoticeBoardTabListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.R;

import app.analytics.Analytics;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    public Unbinder unbinder;
    public Activity activity;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.mNotificationPager)
    public ViewPager noticeBoardPager;
    public UserSession session;
    public String[] tabTitles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is logged in onCreate, so it runs once per fragment instance created, not on every
        // view rebuild.
        Analytics.logEvent("App Activity View");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        session = new UserSession(activity);
        if (session != null) {
            Log.e("User", session.getUserRole());
            // The comparison ignores case, so "inspector" also gets the Snags tab.
            if (session.getUserRole().equalsIgnoreCase("Inspector"))
                tabTitles = new String[]{"Activities", "Snags", "Request"};
            else
                tabTitles = new String[]{"Activities", "Request"};
        }

        // The tabs are added in title order, which is also the page order the adapter is given.
        for (String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            // the first added tab becomes the selected one
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // ViewPager treats an offscreen limit below 1 as 1, so one page on each side of the
        // current one is still kept alive.
        noticeBoardPager.setOffscreenPageLimit(0);
        // The page count is taken from the tabs added above, one per title.
        NotificationPagerAdapter adapter = new NotificationPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), 0, tabTitles);
        noticeBoardPager.setAdapter(adapter);
        noticeBoardPager.setCurrentItem(0);

        // keep the tabs in sync with the pager
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        noticeBoardPager.addOnPageChangeListener(pageChangeListener);

        // Tab taps go to NoticeBoardTabListener, which is built with this fragment; the pager
        // listener above covers the other direction.
        NoticeBoardTabListener tabListener = new NoticeBoardTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);
    }
}
