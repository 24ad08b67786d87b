package app.snag.core.ui.listener;

import android.view.View;

/**
 * Clicks inside a list row, handed from the adapter to its screen with the row's position. A
 * screen implements the callbacks its adapter calls.
 */
public interface OnSnagActionListener {

    /** An item of a list. */
    default void onItemClick(View view, int position) {
    }

    /** A photo of the detail screen's attachment list. */
    default void onAttachmentClick(View view, int pos) {
    }
}
