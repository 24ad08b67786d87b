/*
 * Holds a tapped view and its list position from PendingFragment. When run, it submits a new
 * ProjectSelectionTask built from them to the shared TaskExecutors instance.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.view.View;

import tasks.TaskExecutors;

public class ProjectClickRunnable implements Runnable {

    public final PendingFragment fragment;
    public final View view;
    public final int position;

    public ProjectClickRunnable(PendingFragment fragment, View view, int position) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        ((TaskExecutors.DefaultExecutor) TaskExecutors.getInstance()).execute(new ProjectSelectionTask(this));
    }
}
