package app.snag.core.ui.detail;

import android.view.View;

import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import org.json.JSONArray;

/**
 * Runs once the checklists the server sent back after a submit are stored: the submitted answers
 * are no longer pending, and the question's details are reloaded to show them.
 */
public class ChecklistSyncListener implements Runnable {

    public final SnagDetailActivity activity;

    public ChecklistSyncListener(SnagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The store may finish after the screen has closed; there is then no dialog or view left
        // to update.
        if (!SnagDetailActivity.isActivityAlive(activity)) {
            return;
        }
        activity.submitDialog.dismiss();
        // A fresh empty array drops the submitted answers, so a later submit does not send them
        // again.
        activity.pendingAnswersJson = new JSONArray();
        activity.mButtonSubmitAnswer.setVisibility(View.GONE);
        activity.loadQuestionDetails();
    }
}
