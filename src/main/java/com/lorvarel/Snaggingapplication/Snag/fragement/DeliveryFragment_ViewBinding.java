/*
 * Copies four views of a DeliveryFragment's layout, namely the swipe-refresh container, a progress
 * bar, the schedules list and a no-data text, into the fragment's fields, and later clears them.
 * The constructor fills the fields, and unbind() nulls them along with its own back-reference.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.textview.MaterialTextView;
import com.lorvarel.Snaggingapplication.R;

public class DeliveryFragment_ViewBinding implements Unbinder {
  public DeliveryFragment fragment;

  public DeliveryFragment_ViewBinding(DeliveryFragment fragment, View view) {
    this.fragment = fragment;
    // Each lookup throws if the id is absent from the view tree or the view is not of the given
    // class; the quoted field name goes into that error.
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeChecklistData, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    fragment.mProgressBarView = Utils.findRequiredViewAsType(view, R.id.mProgressBarView, "field 'mProgressBarView'", ProgressBar.class);
    fragment.recyclrVwDeliverySchedules = Utils.findRequiredViewAsType(view, R.id.recyclrVwDeliverySchedules, "field 'recyclrVwDeliverySchedules'", RecyclerView.class);
    fragment.noDataError = Utils.findRequiredViewAsType(view, R.id.noDataError, "field 'noDataError'", MaterialTextView.class);
  }

  @Override
  public void unbind() {
    DeliveryFragment fragment = this.fragment;
    // A second unbind() finds the back-reference already null and throws instead of clearing
    // twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.swipeRefreshLayout = null;
    fragment.mProgressBarView = null;
    fragment.recyclrVwDeliverySchedules = null;
    fragment.noDataError = null;
  }
}
