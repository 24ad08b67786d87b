package app.snag.base.callback.listener;

import app.snag.core.listener.OnAnswerRemoveListener;

/** The unsent answer of a question row was taken back. */
public interface OnSnagDeleteListener extends OnAnswerRemoveListener {
}
