package app.snag.core.listener;

/** The unsent answer of a question row was taken back. */
public interface OnAnswerRemoveListener {
    /**
     * position is the row in the list; questionId is the question it shows.
     */
    void onAnswerRemoved(int questionId, int position);
}
