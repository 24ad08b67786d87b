/*
 * Assigns TasksFragment's three bound views from the inflated layout and nulls them again on
 * unbind. Each lookup is required, so binding fails at once if the layout lacks one of the ids or
 * holds a view of another type.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textview.MaterialTextView;
import com.lorvarel.Snaggingapplication.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class TasksFragment_ViewBinding implements Unbinder {
    public TasksFragment target;

    public TasksFragment_ViewBinding(TasksFragment target, View source) {
        this.target = target;

        target.recyClrVwTaskCalendar = Utils.findRequiredViewAsType(source, R.id.recyClrVwTaskCalendar, "field 'recyClrVwTaskCalendar'", RecyclerView.class);
        target.taskCalendar = Utils.findRequiredViewAsType(source, R.id.taskCalendar, "field 'taskCalendar'", MaterialCalendarView.class);
        target.mNoDataTXT = Utils.findRequiredViewAsType(source, R.id.mNoDataTXT, "field 'mNoDataTXT'", MaterialTextView.class);
    }

    @Override
    public void unbind() {
        TasksFragment target = this.target;
        // target is nulled first, so a repeat unbind throws here instead of clearing the fields
        // twice. After unbind, the fragment's view fields are null until it is bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyClrVwTaskCalendar = null;
        target.taskCalendar = null;
        target.mNoDataTXT = null;
    }
}
