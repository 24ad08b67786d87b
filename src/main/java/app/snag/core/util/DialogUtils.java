package app.snag.core.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The wait dialogs the screens show while a request or a task runs.
 */
public class DialogUtils {

    public static Dialog createProgressDialog(Context context) {
        return AppUtils.createProgressDialog(context);
    }

    public static Dialog createLoadingDialog(Context context) {
        return AppUtils.createLoadingDialog(context);
    }
}
