package app.snag.core.ui.listener;

import app.snag.core.listener.OnAnswerTextChangeListener;

/** The comment of a question row changed. */
public interface OnSnagAnswerListener extends OnAnswerTextChangeListener {
}
