package app.snag.core.ui.snag.question;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

/** Closes the "saved" dialog a moment after answers were saved offline. */
public class SubmitCompletedRunnable implements Runnable {
    public final SnagQuestionFragment fragment;

    public SubmitCompletedRunnable(SnagQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checked first, so a dialog already closed elsewhere is left as it is.
        if (fragment.contentDialog.isShowing()) {
            fragment.contentDialog.dismiss();
        }
    }
}
