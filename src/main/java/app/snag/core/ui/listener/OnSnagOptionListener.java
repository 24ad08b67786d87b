package app.snag.core.ui.listener;

import app.snag.core.listener.OnOptionSelectListener;

/** An option of a question row was chosen. */
public interface OnSnagOptionListener extends OnOptionSelectListener {
}
