/*
 * Replaces the stored notifications with the list in the server's reply, deleting the old rows and
 * inserting each parsed SnagNotification on a TaskExecutors thread.
 */
package app.snag.core.ui.callback.checklist;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist.SnagChecklistFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.notification.SnagNotification;
import tasks.TaskExecutors;

/**
 * The server's notifications, fetched after a refresh: a non-empty list replaces the stored
 * ones (the NotificationIndicator rows); an empty one keeps them.
 */
public class NotificationListener implements Response.Listener<JSONObject> {

    public final SnagChecklistFragment fragment;

    public NotificationListener(SnagChecklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray notifications = response.optJSONArray("snag_notifications");
        // A missing or empty list, or a fragment with no activity, leaves the stored rows
        // untouched.
        if (notifications == null || notifications.length() == 0 || fragment.activity == null) {
            return;
        }
        // The DAO is fetched here, while fragment.activity is known to be set, and then used on
        // the background thread.
        ChecklistDao dao = SnagRoomDataBase.getDatabase(fragment.activity).getDao();
        TaskExecutors.getInstance().execute(() -> {
            // The delete runs first within the same task, so old notifications are cleared before
            // the new ones go in.
            dao.deleteNotifications();
            Gson gson = new Gson();
            for (int i = 0; i < notifications.length(); i++) {
                dao.insertSnagNotification(gson.fromJson(notifications.optJSONObject(i).toString(), SnagNotification.class));
            }
        });
    }
}
