package snag.app.core.snag.screen.question;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.MySnagChecklistFragment;

/** Closes the "submitted" dialog a moment after the answers were sent. */
public class SuccessDialogTask implements Runnable {
    public final MySnagChecklistFragment fragment;

    public SuccessDialogTask(MySnagChecklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This must run on the main thread, because dialogs may only be touched there.
        fragment.successDialog.dismiss();
    }
}
