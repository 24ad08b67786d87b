package app.snag.base.callback.listener;

import app.snag.core.listener.OnAnswerSubmitListener;

/** An answer of a question row to send at once. */
public interface OnSnagItemClickListener extends OnAnswerSubmitListener {
}
