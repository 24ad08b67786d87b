package snagging.app.core.ui.fragment.question;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

import org.json.JSONArray;

/**
 * Ends the wait after answers were sent: nothing is pending any more; the tabs show the stored
 * checklists as they change.
 */
public class ShowChecklistRunnable implements Runnable {
    public final SnagQuestionFragment fragment;

    public ShowChecklistRunnable(SnagQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pendingAnswers = new JSONArray();
        // sharedDialog is static and may be null or already closed.
        if (SnagQuestionFragment.sharedDialog != null && SnagQuestionFragment.sharedDialog.isShowing()) {
            SnagQuestionFragment.sharedDialog.dismiss();
        }
    }
}
