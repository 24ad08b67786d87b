/*
 * Binds PendingFragment's view fields to the views with matching ids in the given layout, then
 * clears them again on unbind. The constructor must run after the layout is inflated, because each
 * lookup is required and throws if its id is missing or the view has another type. unbind may be
 * called once per binding.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class PendingFragment_ViewBinding implements Unbinder {
    public PendingFragment target;

    public PendingFragment_ViewBinding(PendingFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBarView, "field 'mProgressBar'", ProgressBar.class);
        // The list field is bound to the view with id mProjectSnagList, and the refresh layout to
        // swipeChecklistData; field and id names differ here, so both sides need checking when
        // either changes.
        target.mProjectPendingList = Utils.findRequiredViewAsType(source, R.id.mProjectSnagList, "field 'mProjectPendingList'", RecyclerView.class);
        target.noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
        target.mProjectDashBorad = Utils.findRequiredViewAsType(source, R.id.mProjectDashBorad, "field 'mProjectDashBorad'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeChecklistData, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PendingFragment target = this.target;
        // Because target is nulled just below, a second call to unbind throws here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mProjectPendingList = null;
        target.noDataError = null;
        target.mProjectDashBorad = null;
        target.swipeRefreshLayout = null;
    }
}
