/*
 * Connects the views of a SnagAllChecklistFragment layout to that fragment's fields, and clears
 * them again. The constructor finds each required view in the source view by id, checks its type,
 * and assigns it to the target. unbind sets the same six fields back to null.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class SnagAllChecklistFragment_ViewBinding implements Unbinder {
    public SnagAllChecklistFragment target;

    @UiThread
    public SnagAllChecklistFragment_ViewBinding(SnagAllChecklistFragment target, View source) {
        this.target = target;

        target.mChecklistDone = Utils.findRequiredViewAsType(source, R.id.mChecklistDone, "field 'mChecklistDone'", CheckBox.class);
        target.mChecklisNotDone = Utils.findRequiredViewAsType(source, R.id.mChecklisNotDone, "field 'mChecklisNotDone'", CheckBox.class);
        target.mChecklistQuestionsList = Utils.findRequiredViewAsType(source, R.id.mChecklistQuestionsList, "field 'mChecklistQuestionsList'", RecyclerView.class);
        target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
        // The markAllText field is filled from the mProjectTowerWithFlat id, not from an id of its
        // own name.
        target.markAllText = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'markAllText'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SnagAllChecklistFragment target = this.target;
        // The stored target is nulled before the fields are cleared, so a second unbind call
        // throws here.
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
