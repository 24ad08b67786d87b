/*
 * Connects a SnagCompleteChecklistFragment to the views in its inflated layout and later breaks
 * those links. The constructor looks up six views under the given root and writes them straight
 * into the fragment's fields. unbind nulls the same six fields, so the fragment stops holding the
 * view tree. unbind may only follow the constructor, and it may run only once.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class SnagCompleteChecklistFragment_ViewBinding implements Unbinder {
  public SnagCompleteChecklistFragment target;

  public SnagCompleteChecklistFragment_ViewBinding(SnagCompleteChecklistFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has a different
    // type, and the quoted field name appears in that error.
    target.mChecklistDone = Utils.findRequiredViewAsType(source, R.id.mChecklistDone, "field 'mChecklistDone'", CheckBox.class);
    target.mChecklisNotDone = Utils.findRequiredViewAsType(source, R.id.mChecklisNotDone, "field 'mChecklisNotDone'", CheckBox.class);
    target.mChecklistQuestionsList = Utils.findRequiredViewAsType(source, R.id.mChecklistQuestionsList, "field 'mChecklistQuestionsList'", RecyclerView.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    // markAllText is found under the mProjectTowerWithFlat id, so that id must exist in the layout
    // as a TextView.
    target.markAllText = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'markAllText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SnagCompleteChecklistFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChecklistDone = null;
    target.mChecklisNotDone = null;
    target.mChecklistQuestionsList = null;
    target.noDataError = null;
    target.markAllText = null;
    target.mProgressBar = null;
  }
}
