package app.snag.core.listener;

import app.snag.core.ui.listener.OnSnagActionListener;

/** A tap on a question row (its card or its camera button). */
public interface OnQuestionClickListener extends OnSnagActionListener {
}
