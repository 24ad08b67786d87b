package lib.snagging.app.updateapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The update dialog's close icon: closes the dialog and the screen behind it.
 */
public class CloseClickListener implements View.OnClickListener {

    public Activity activity;
    public Dialog dialog;

    public CloseClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before finish so the dialog does not outlive its activity.
        dialog.dismiss();
        activity.finish();
    }
}
