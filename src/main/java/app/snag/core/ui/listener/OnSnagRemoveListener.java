package app.snag.core.ui.listener;

import app.snag.core.listener.OnAnswerRemoveListener;

/** The unsent answer of a question row was taken back. */
public interface OnSnagRemoveListener extends OnAnswerRemoveListener {
}
