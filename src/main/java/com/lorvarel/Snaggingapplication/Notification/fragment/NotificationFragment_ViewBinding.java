/*
 * Binds the notification screen's pager and tab strip into a NotificationFragment from its
 * inflated view, and clears them again on unbind.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  public NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.noticeBoardPager = Utils.findRequiredViewAsType(source, R.id.mNotificationPager, "field 'noticeBoardPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // Clearing target before the fields lets unbind run only once; a second call finds null and
    // throws rather than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeBoardPager = null;
    target.tabLayout = null;
  }
}
