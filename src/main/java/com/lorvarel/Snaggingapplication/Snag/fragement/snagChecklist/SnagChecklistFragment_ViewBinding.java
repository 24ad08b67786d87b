/*
 * Binds SnagChecklistFragment's view fields to the views of an inflated layout. The constructor
 * looks up each view by id and fails when one is missing or has the wrong type. unbind sets the
 * fields back to null.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class SnagChecklistFragment_ViewBinding implements Unbinder {

  public SnagChecklistFragment target;

  /**
   * The target is stored so that unbind can reach it and clear its fields.
   */
  public SnagChecklistFragment_ViewBinding(final SnagChecklistFragment target, View source) {
    this.target = target;

    target.mSnagRoomList = Utils.findRequiredViewAsType(source, R.id.mSnagRoomList,
        "field 'mSnagRoomList'", RecyclerView.class);
    target.mSnagStageList = Utils.findRequiredViewAsType(source, R.id.mSnagStageList,
        "field 'mSnagStageList'", RecyclerView.class);
    target.mProjectNameTXT = Utils.findRequiredViewAsType(source, R.id.mProjectName,
        "field 'mProjectNameTXT'", TextView.class);
    target.mProjectTowerWithFlatTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat,
        "field 'mProjectTowerWithFlatTXT'", TextView.class);
    target.mProjectTowerWithFloorTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFloor,
        "field 'mProjectTowerWithFloorTXT'", TextView.class);
    target.mProjectTowerWithRoomTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithRoomTXT,
        "field 'mProjectTowerWithRoomTXT'", TextView.class);
    // Looked up only so that binding fails for a layout without this view; the result is not kept.
    ConstraintLayout snagFlatContraintLayout =
        Utils.findRequiredViewAsType(source, R.id.snagFlatContraintLayout, "field 'snagFlatContraintLayout'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView,
        "field 'mProgressBar'", ProgressBar.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError,
        "field 'noDataError'", TextView.class);
    // Like the constraint layout above, this view is required but not stored on the fragment.
    TextView mTextDownloadingImages = Utils.findRequiredViewAsType(source, R.id.mTextDownloadingImages,
        "field 'mTextDownloadingImages'", TextView.class);
    target.swipeRefreshProject = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProject,
        "field 'swipeRefreshProject'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SnagChecklistFragment target = this.target;
    // A second call throws, since the first has already cleared target. The fragment calls unbind
    // once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so fragment code running after this must check views for null.
    target.mSnagRoomList = null;
    target.mSnagStageList = null;
    target.mProjectNameTXT = null;
    target.mProjectTowerWithFlatTXT = null;
    target.mProjectTowerWithFloorTXT = null;
    target.mProjectTowerWithRoomTXT = null;
    target.mProgressBar = null;
    target.noDataError = null;
    target.swipeRefreshProject = null;
  }
}
