/*
 * Copies three views of a ProjectFragment's layout, namely the project list, its progress bar and
 * the swipe-refresh container, into the fragment's fields, and later clears them. Each lookup
 * throws if the id is missing or the view has the wrong class.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class ProjectFragment_ViewBinding implements Unbinder {
  public ProjectFragment fragment;

  public ProjectFragment_ViewBinding(ProjectFragment fragment, View view) {
    this.fragment = fragment;
    fragment.mSnaglist = Utils.findRequiredViewAsType(view,R.id.mSnagList,"field 'mSnaglist'",RecyclerView.class);
    fragment.progressBar=Utils.findRequiredViewAsType(view,R.id.mProgressBarView,"field 'progressBar'",ProgressBar.class);
    fragment.swipeRefreshLayout= Utils.findRequiredViewAsType(view,R.id.projectRefresh,"field 'swipeRefreshLayout'",SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProjectFragment target = fragment;
    // unbind() nulls the three fields and its own back-reference; a second call therefore throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;
    target.mSnaglist=null;
    target.progressBar=null;
    target.swipeRefreshLayout=null;
  }
}
