/*
 * Assigns HomeFragment's nine view fields from a source view on construction and nulls them again
 * in unbind, so a fragment can drop its view references when its view is destroyed.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textview.MaterialTextView;
import com.lorvarel.Snaggingapplication.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    public HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id
        // is missing or the view has another type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
        target.mProjectSnagList = Utils.findRequiredViewAsType(source, R.id.mProjectSnagList, "field 'mProjectSnagList'", RecyclerView.class);
        target.swipeRefreshProject = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProject, "field 'swipeRefreshProject'", SwipeRefreshLayout.class);
        target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
        target.tvTaskAssigned = Utils.findRequiredViewAsType(source, R.id.tvTaskAssigned, "field 'tvTaskAssigned'", MaterialTextView.class);
        target.tvPendingTask = Utils.findRequiredViewAsType(source, R.id.tvPendingTask, "field 'tvPendingTask'", MaterialTextView.class);
        target.tvWipTask = Utils.findRequiredViewAsType(source, R.id.tvWipTask, "field 'tvWipTask'", MaterialTextView.class);
        target.tvCompletedTask = Utils.findRequiredViewAsType(source, R.id.tvCompletedTask, "field 'tvCompletedTask'", MaterialTextView.class);
        // Kept as a plain View, so no type check applies.
        target.incDailyTask = Utils.findRequiredView(source, R.id.incDailyTask, "field 'incDailyTask'");
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are, so any later call is recognised as a repeat.
        this.target = null;

        target.mProgressBar = null;
        target.mProjectSnagList = null;
        target.swipeRefreshProject = null;
        target.noDataError = null;
        target.tvTaskAssigned = null;
        target.tvPendingTask = null;
        target.tvWipTask = null;
        target.tvCompletedTask = null;
        target.incDailyTask = null;
    }
}
