/*
 * Handles the notification list fetched after a push. When snag_notifications is present and not
 * empty, all stored notifications are deleted, and each entry is parsed with Gson and inserted in
 * order.
 */
package shared.app.core.notification;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.notification.SnagNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the stored notification indicators with the server's snag_notifications list; an
 * empty list keeps the stored ones.
 */
public class ResponseListener implements Response.Listener<JSONObject> {

    public final Context context;

    public ResponseListener(Context context) {
        // The application context is kept because the database is opened from it only after the
        // response arrives.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (!response.has("snag_notifications") || response.getJSONArray("snag_notifications").length() == 0) {
                return;
            }
            JSONArray notifications = response.getJSONArray("snag_notifications");
            ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
            // Deleting before inserting makes the stored set match the server's list rather than
            // adding to it.
            dao.deleteNotifications();
            Gson gson = new Gson();
            for (int i = 0; i < notifications.length(); i++) {
                dao.insertSnagNotification(gson.fromJson(notifications.getJSONObject(i).toString(), SnagNotification.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
