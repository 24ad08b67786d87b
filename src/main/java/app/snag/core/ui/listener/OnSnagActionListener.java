package app.snag.core.ui.listener;

import android.view.View;

/**
 * A tap on a row of a list: the view tapped (its id tells which part of the row) and the row's
 * position.
 */
public interface OnSnagActionListener {

    void onItemClick(View view, int position);
}
