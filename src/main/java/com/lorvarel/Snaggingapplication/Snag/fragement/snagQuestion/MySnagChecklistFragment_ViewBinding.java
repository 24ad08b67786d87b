/*
 * Binds MySnagChecklistFragment's view fields to views looked up by id in an inflated layout, and
 * gives its submit button a debounced click handler. The handler submits the fragment's pending
 * answers and, when checklistsJson holds data, starts a DatasetSyncTask in submit mode built from
 * the fragment's id strings. unbind() nulls the same fields and detaches the listener; the target
 * is nulled so that a second unbind throws.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.checklist.DatasetSyncTask;

public class MySnagChecklistFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which relies on null to detect a repeated call.
   */
  public MySnagChecklistFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  public View submitAnswerView;

  /**
   * The layout must already be inflated, because each required lookup throws when its id is
   * missing from source.
   */
  public MySnagChecklistFragment_ViewBinding(MySnagChecklistFragment target, View source) {
    this.target = target;

    target.mSnagFlowPathTXT = Utils.findRequiredViewAsType(source, R.id.mSnagFlowPathTXT, "field 'mSnagFlowPathTXT'", TextView.class);
    target.mSnagStageList = Utils.findRequiredViewAsType(source, R.id.mSnagStageList, "field 'mSnagStageList'", RecyclerView.class);
    target.mChecklistDone = Utils.findRequiredViewAsType(source, R.id.mChecklistDone, "field 'mChecklistDone'", CheckBox.class);
    target.mChecklisNotDone = Utils.findRequiredViewAsType(source, R.id.mChecklisNotDone, "field 'mChecklisNotDone'", CheckBox.class);
    target.mChecklistQuestionsList = Utils.findRequiredViewAsType(source, R.id.mChecklistQuestionsList, "field 'mChecklistQuestionsList'", RecyclerView.class);
    target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    // The view is only looked up; the fragment keeps no reference to it
    Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'markAllText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The view is fetched untyped once so that the same instance becomes the typed field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer' and method 'submitAnswerBUtton'");
    target.mButtonSubmitAnswer = Utils.castView(view, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer'", Button.class);
    submitAnswerView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The pending answers are sent first (online); offline, checklistsJson holds them.
        target.submitAnswers(target.pendingAnswers);
        if (target.checklistsJson != null && target.checklistsJson.length() > 0) {
          // Each id string must hold a decimal integer, or Integer.parseInt throws inside the
          // click handler before the task starts.
          DatasetSyncParams snagParams = new DatasetSyncParams(Integer.parseInt(target.projectId), "",
              Integer.parseInt(target.mappingId), Integer.parseInt(target.roomTypeId), Integer.parseInt(target.entityId), target.checklistsJson.toString());
          DatasetSyncTask snagSync = new DatasetSyncTask(target.activity, target.checklistsJson, Integer.parseInt(target.roomTypeId), Integer.parseInt(target.mappingId), Integer.parseInt(target.projectId), Integer.parseInt(target.entityId));
          // Set before execute so that the task runs in submit mode from its first step.
          snagSync.submitMode = true;
          snagSync.execute(snagParams);
        }
      }
    });
  }

  @Override
  public void unbind() {
    MySnagChecklistFragment target = this.target;
    // Guards against a second unbind, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnagFlowPathTXT = null;
    target.mSnagStageList = null;
    target.mChecklistDone = null;
    target.mChecklisNotDone = null;
    target.mChecklistQuestionsList = null;
    target.noDataError = null;
    target.mProgressBar = null;
    target.mButtonSubmitAnswer = null;

    // Detaching the listener drops the anonymous class's hold on the fragment through target.
    submitAnswerView.setOnClickListener(null);
    submitAnswerView = null;
  }
}
