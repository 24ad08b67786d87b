/*
 * Finds the RecyclerView, progress bar and empty-data text of NotificationActivitieFragment by id
 * in its inflated view and stores them in the fragment's fields; on unbind it releases this
 * binding and sets the three fields to null.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class NotificationActivitieFragment_ViewBinding implements Unbinder {
  public NotificationActivitieFragment target;

  public NotificationActivitieFragment_ViewBinding(NotificationActivitieFragment target,
      View source) {
    this.target = target;

    // The bound field is mNotificationRecylcer while the layout id is
    // mNotificationSnagActivitesList; a missing id or a view of another class throws, and the
    // error quotes the field name.
    target.mNotificationRecylcer = Utils.findRequiredViewAsType(source, R.id.mNotificationSnagActivitesList, "field 'mNotificationRecylcer'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'progressBar'", ProgressBar.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationActivitieFragment target = this.target;
    // Unbinding twice throws, so onDestroyView must call unbind() exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationRecylcer = null;
    target.progressBar = null;
    target.noDataError = null;
  }
}
