package app.snag.core.ui.detail;

import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

/** Closes the detail screen's confirmation dialog, unless the screen is gone by then. */
public class DismissRunnable implements Runnable {

    public final SnagDetailActivity activity;

    public DismissRunnable(SnagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The screen may have closed while this waited, and its dialog is then left alone.
        if (SnagDetailActivity.isActivityAlive(activity)) {
            activity.submitDialog.dismiss();
        }
    }
}
