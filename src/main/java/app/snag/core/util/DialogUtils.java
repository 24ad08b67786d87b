package app.snag.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The dialogs the screens show: waits while a request or a task runs, a short success note, and
 * plain messages.
 */
public class DialogUtils {

    public static Dialog createProgressDialog(Context context) {
        return AppUtils.createProgressDialog(context);
    }

    public static Dialog createLoadingDialog(Context context) {
        return AppUtils.createLoadingDialog(context);
    }

    /** A note that the work is done; the caller shows and dismisses it. */
    public static Dialog createSuccessDialog(Context context) {
        // Unlike AppUtils' dialogs this one keeps Dialog's default and can be cancelled by back or
        // a tap outside.
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // 24 dp in pixels, as in AppUtils.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        // The text is fixed, whatever work was done.
        text.setText("Downloaded successfully");
        dialog.setContentView(text);
        return dialog;
    }

    public static void showMessage(Context context, String message) {
        AppUtils.showMessage(context, message);
    }
}
