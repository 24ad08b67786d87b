package snag.app.core.feature.listener;

import app.snag.core.ui.listener.OnSnagActionListener;

/** A tap on a row: a question row, or a checklist of the stage list. */
public interface OnItemClickListener extends OnSnagActionListener {
}
