/*
 * Looks up six views of SnagWipChecklistFrgament in the given root by id and stores them in its
 * fields: two check boxes, the question list, a progress bar and two texts. unbind nulls the same
 * fields and throws if it is called a second time. No click handlers are attached.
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

public class SnagWipChecklistFrgament_ViewBinding implements Unbinder {
  public SnagWipChecklistFrgament target;

  public SnagWipChecklistFrgament_ViewBinding(SnagWipChecklistFrgament target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class, so the
    // fragment never receives a null for these fields.
    target.mChecklistDone = Utils.findRequiredViewAsType(source, R.id.mChecklistDone, "field 'mChecklistDone'", CheckBox.class);
    target.mChecklisNotDone = Utils.findRequiredViewAsType(source, R.id.mChecklisNotDone, "field 'mChecklisNotDone'", CheckBox.class);
    target.mChecklistQuestionsList = Utils.findRequiredViewAsType(source, R.id.mChecklistQuestionsList, "field 'mChecklistQuestionsList'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    // markAllText takes the view with id mProjectTowerWithFlat, so changes to that id in the
    // layout affect this field.
    target.markAllText = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'markAllText'", TextView.class);
  }

  @Override
  public void unbind() {
    SnagWipChecklistFrgament target = this.target;
    // After the first unbind, target is null and a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChecklistDone = null;
    target.mChecklisNotDone = null;
    target.mChecklistQuestionsList = null;
    target.mProgressBar = null;
    target.noDataError = null;
    target.markAllText = null;
  }
}
