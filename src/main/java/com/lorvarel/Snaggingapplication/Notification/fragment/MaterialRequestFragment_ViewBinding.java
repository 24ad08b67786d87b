/*
 * Looks up the three views of MaterialRequestFragment by id in the inflated view and assigns them
 * to its fields, then sets those fields back to null on unbind.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class MaterialRequestFragment_ViewBinding implements Unbinder {
  public MaterialRequestFragment target;

  public MaterialRequestFragment_ViewBinding(MaterialRequestFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the view or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.mMaterialRequestList = Utils.findRequiredViewAsType(source, R.id.mMaterialRequestList, "field 'mMaterialRequestList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'progressBar'", ProgressBar.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
  }

  @Override
  public void unbind() {
    MaterialRequestFragment target = this.target;
    // Unbinding twice throws, so unbind() must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRequestList = null;
    target.progressBar = null;
    target.noDataError = null;
  }
}
