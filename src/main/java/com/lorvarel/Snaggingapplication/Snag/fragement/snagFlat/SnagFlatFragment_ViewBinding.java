/*
 * Binds the fragment's annotated view fields. The constructor looks up each id in the source view
 * and assigns the typed view to the fragment, and findRequiredViewAsType fails if a view is absent
 * or has another type. unbind clears the target reference and the five fields. A second unbind
 * call finds the target already null and throws IllegalStateException.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class SnagFlatFragment_ViewBinding implements Unbinder {


    public SnagFlatFragment target;

    public SnagFlatFragment_ViewBinding(SnagFlatFragment target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.mSnagFlatList = Utils.findRequiredViewAsType(source, R.id.mSnagFlatList, "field 'mSnagFlatList'", RecyclerView.class);
        target.mProjectNameTXT = Utils.findRequiredViewAsType(source, R.id.mProjectName, "field 'mProjectNameTXT'", TextView.class);
        target.mProjectTowerWithFlatTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'mProjectTowerWithFlatTXT'", TextView.class);
        target.mProjectTowerWithFloorTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFloor, "field 'mProjectTowerWithFloorTXT'", TextView.class);
        // These three views are looked up as required but only held in locals, so the layout must
        // still contain them or binding fails.
        TextView projectTowerWithRoomTXT = Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithRoomTXT, "field 'mProjectTowerWithRoomTXT'", TextView.class);
        ConstraintLayout snagFlatContraintLayout = Utils.findRequiredViewAsType(source, R.id.snagFlatContraintLayout, "field 'snagFlatContraintLayout'", ConstraintLayout.class);
        TextView noDataError = Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
    }


    @Override
    public void unbind() {
        SnagFlatFragment target = this.target;
        // The target is cleared on the first call, which makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.swipeRefresh = null;
        target.mSnagFlatList = null;
        target.mProjectNameTXT = null;
        target.mProjectTowerWithFlatTXT = null;
        target.mProjectTowerWithFloorTXT = null;
    }
}
