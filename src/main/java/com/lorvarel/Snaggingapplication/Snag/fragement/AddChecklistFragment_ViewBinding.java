/*
 * ButterKnife.bind(fragment, view) creates this class with the fragment's inflated view. The
 * constructor looks up the title field, question field and question list as required views. It
 * then gives the add and create buttons debounced listeners that call the fragment's
 * package-private addQuestions and createCheclist. unbind can run only once per instance.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

/**
 * Binds the fields of the checklist screen and wires the add and create buttons. unbind() clears both.
 */
public class AddChecklistFragment_ViewBinding implements Unbinder {
  public AddChecklistFragment target;

  public View addQuestionView;

  public View createChecklistView;

  public AddChecklistFragment_ViewBinding(final AddChecklistFragment target, View source) {
    this.target = target;

    View view;
    target.mChecklistTITLEEDT = Utils.findRequiredViewAsType(source, R.id.mChecklistTITLEEDT, "field 'mChecklistTITLEEDT'", EditText.class);
    target.mCheckListQuestionEDT = Utils.findRequiredViewAsType(source, R.id.mCheckListQuestionEDT, "field 'mCheckListQuestionEDT'", EditText.class);
    target.mQuestionLayout = Utils.findRequiredViewAsType(source, R.id.mQuestionLayout, "field 'mQuestionLayout'", LinearLayout.class);
    // A required view: a missing id throws with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.mAddQuestionBTN, "field 'mAddQuestionBTN' and method 'addQuestions'");
    // Only checks that the view is a Button; the cast result is not kept.
    Utils.castView(view, R.id.mAddQuestionBTN, "field 'mAddQuestionBTN'", Button.class);
    addQuestionView = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled, so a
    // quick double tap adds the question once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addQuestions();
      }
    });
    view = Utils.findRequiredView(source, R.id.mCreateChecklistBTN, "method 'createCheclist'");
    createChecklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.createCheclist();
      }
    });
  }

  @Override
  public void unbind() {
    AddChecklistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    this.target = null;

    target.mChecklistTITLEEDT = null;
    target.mCheckListQuestionEDT = null;
    target.mQuestionLayout = null;

    // Removing the listeners stops the buttons from calling into the fragment.
    addQuestionView.setOnClickListener(null);
    addQuestionView = null;
    createChecklistView.setOnClickListener(null);
    createChecklistView = null;
  }
}
