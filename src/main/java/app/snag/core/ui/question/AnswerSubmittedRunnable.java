package app.snag.core.ui.question;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagCompleteChecklistFragment;

/** Closes the "submitted" dialog a moment after the answers were sent. */
public class AnswerSubmittedRunnable implements Runnable {
    public final SnagCompleteChecklistFragment fragment;

    public AnswerSubmittedRunnable(SnagCompleteChecklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // waitDialog must be set before this runs. Dismissing a dialog that is no longer showing
        // does nothing.
        fragment.waitDialog.dismiss();
    }
}
