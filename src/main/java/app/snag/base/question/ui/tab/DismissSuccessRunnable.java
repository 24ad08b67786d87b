package app.snag.base.question.ui.tab;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagAllChecklistFragment;

/** Closes the "submitted" dialog a moment after the answers were sent. */
public class DismissSuccessRunnable implements Runnable {
    public final SnagAllChecklistFragment fragment;

    public DismissSuccessRunnable(SnagAllChecklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // successDialog must be set by the time this runs, or this line throws.
        fragment.successDialog.dismiss();
    }
}
