/*
 * Attaches the views of a SnagPendingChecklistFragment's layout to its fields and detaches them
 * again. The constructor resolves six views under the source view and assigns them straight into
 * the fragment. unbind clears those fields and drops the stored target. The constructor must run
 * first, and unbind can be called only once per binding.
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

public class SnagPendingChecklistFragment_ViewBinding implements Unbinder {
  public SnagPendingChecklistFragment target;

  public SnagPendingChecklistFragment_ViewBinding(SnagPendingChecklistFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong type, and the
    // quoted field name is used in the message.
    target.mChecklistDone = Utils.findRequiredViewAsType(source, R.id.mChecklistDone, "field 'mChecklistDone'", CheckBox.class);
    target.mChecklisNotDone = Utils.findRequiredViewAsType(source, R.id.mChecklisNotDone, "field 'mChecklisNotDone'", CheckBox.class);
    target.mChecklistQuestionsList = Utils.findRequiredViewAsType(source, R.id.mChecklistQuestionsList, "field 'mChecklistQuestionsList'", RecyclerView.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    // markAllText comes from the mProjectTowerWithFlat id, so the pending layout must declare that
    // id as a TextView.
    target.markAllText = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'markAllText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SnagPendingChecklistFragment target = this.target;
    // target is nulled on the first call, so any later call throws here instead of nulling fields
    // twice.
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
