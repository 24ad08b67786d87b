package app.snag.core.ui.listener;

import android.view.View;

/**
 * A tap on a row of a list: the tapped view (to tell the row's parts apart by id) and the row's
 * position.
 */
public interface OnSnagActionListener {
    void onItemClick(View view, int position);
}
