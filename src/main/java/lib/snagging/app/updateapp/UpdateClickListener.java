/*
 * On a tap, dismisses the dialog, asks UpdateAppActivity to open the store, then finishes the
 * activity, in that order.
 */
package lib.snagging.app.updateapp;

import android.app.Dialog;
import android.view.View;

import com.lorvarel.Snaggingapplication.updateapp.UpdateAppActivity;

/**
 * The update dialog's update button: opens the app's page in the store.
 */
public class UpdateClickListener implements View.OnClickListener {

    public UpdateAppActivity activity;
    public Dialog dialog;

    public UpdateClickListener(UpdateAppActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // closing window.
        dialog.dismiss();
        UpdateAppActivity.openPlayStore(activity);
        activity.finish();
    }
}
