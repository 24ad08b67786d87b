package app.snag.core.ui.listener;

import android.view.View;

/**
 * Clicks inside a list row, handed from the adapter to its screen with the row's position. A
 * screen implements the callbacks its adapter calls.
 */
public interface OnSnagActionListener {

    /** A project row of the dashboard, or one of its counters. */
    default void onProjectClick(View view, int position) {
    }

    /** An item of a pending, work-in-progress or complete list. */
    default void onItemClick(View view, int position) {
    }

    /** A photo of the detail screen's attachment list. */
    default void onAttachmentClick(View view, int pos) {
    }
}
