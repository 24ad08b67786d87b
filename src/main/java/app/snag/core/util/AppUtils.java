package app.snag.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.NetworkUtils;

/**
 * Small helpers the screens share: messages, wait dialogs, network checks and housekeeping.
 */
public class AppUtils {

    public static final SecureRandom RANDOM = new SecureRandom();

    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void showSuccessMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showError(Context context, VolleyError error) {
        NetworkUtils.handleVolleyError(context, error);
    }

    public static void handleVolleyError(Context context, VolleyError error) {
        NetworkUtils.handleVolleyError(context, error);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** A wait dialog: a spinner and a message; it cannot be cancelled by the user. */
    public static Dialog createProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context) {
        return createProgressDialog(context, "Please Wait...");
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return createProgressDialog(context, message);
    }

    public static Dialog createLoadingDialog(Context context) {
        return createProgressDialog(context, "Loading...");
    }

    public static Dialog createDialog(Context context) {
        return createProgressDialog(context);
    }

    public static Dialog getProgressDialog(Context context) {
        return createProgressDialog(context);
    }

    /** Keeps the keyboard closed until a field is tapped, and resizes the screen around it. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Drops the saved filter selections (towers, levels, flats, room types) from the offline
     * database, if there is one yet.
     */
    public static void clearFilters(Context context) {
        File file = context.getDatabasePath("snagging");
        if (!file.exists()) {
            return;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            for (String table : new String[]{"tower", "level", "flat", "checkable_room_type"}) {
                db.delete(table, null, null);
            }
        } finally {
            db.close();
        }
    }

    /** Deletes a file, or a directory with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir != null && dir.delete();
    }

    /** A random number of the given count of digits, e.g. 5 gives 10000..99999. */
    public static long randomNumber(int digits) {
        long low = (long) Math.pow(10, digits - 1);
        return low + (long) (RANDOM.nextDouble() * 9 * low);
    }

    public static Integer generateRandomId(int digits) {
        return (int) randomNumber(digits);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void printLog(String tag, String message) {
        log(tag, message);
    }

    /** A dialog telling that the answers were saved: a tick and a message. */
    public static Dialog createSuccessDialog(Context context) {
        return createProgressDialog(context, "Submitted successfully.");
    }

    public static Dialog getSuccessDialog(Context context) {
        return createSuccessDialog(context);
    }

    /** A model as JSON, by its Gson field names. */
    public static JSONObject toJson(Object model) throws JSONException {
        return new JSONObject(new Gson().toJson(model));
    }

    public static JSONObject toJsonObject(Object model) throws JSONException {
        return toJson(model);
    }

    /**
     * The key under which the checklists of one unit's room type (in its project, tower and level)
     * are gathered while their per-checklist replies come in.
     */
    public static int getChecklistCacheId(Context context, String projectId, String unitId, String roomTypeId,
            String entityId, String levelId) {
        return (projectId + "_" + unitId + "_" + roomTypeId + "_" + entityId + "_" + levelId).hashCode();
    }
}
