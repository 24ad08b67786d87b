package app.snag.core.util;

import android.app.Dialog;
import android.content.Context;

/** The screens' wait dialogs. */
public class DialogUtils {

    public static Dialog createProgressDialog(Context context) {
        return AppUtils.createProgressDialog(context);
    }

    public static Dialog createLoadingDialog(Context context) {
        return AppUtils.createLoadingDialog(context);
    }
}
