/*
 * Looks up the four views the snag list fragment needs in its inflated layout, assigns them to its
 * fields, and nulls them again on unbind.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class NotificationSnagFragment_ViewBinding implements Unbinder {
  public NotificationSnagFragment target;

  public NotificationSnagFragment_ViewBinding(NotificationSnagFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has another type, so the
    // layout must provide all four.
    target.mProgressBarView = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBarView'", ProgressBar.class);
    target.mNotificationSnagList = Utils.findRequiredViewAsType(source, R.id.mNotificationSnagList, "field 'mNotificationSnagList'", RecyclerView.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    target.mNotificationSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mNotificationSwipeRefresh, "field 'mNotificationSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationSnagFragment target = this.target;
    // A second unbind finds target already null and throws; after a first one, the fragment's
    // views are null, which its callbacks check before use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarView = null;
    target.mNotificationSnagList = null;
    target.noDataError = null;
    target.mNotificationSwipeRefresh = null;
  }
}
