package app.snag.core.ui.listener;

import app.snag.core.listener.OnAnswerSubmitListener;

/** An answer of a question row to send at once. */
public interface OnSnagClickListener extends OnAnswerSubmitListener {
}
