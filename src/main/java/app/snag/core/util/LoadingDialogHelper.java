/*
 * Fetches the user's project list and keeps it on the device. The constructor starts the work: it
 * shows a wait dialog when the caller is the main screen, then sends the request. The reply is
 * handled in a background task: store writes one row per project and then the whole reply to the
 * session. onPostExecute broadcasts the action that doInBackground returned. A failed request
 * broadcasts the failure action straight from the error callback, without touching storage.
 */
package app.snag.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.network.ApiManager;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Sets the app up on the first dashboard: shows the main screen's loading dialog, fetches the
 * user's projects and keeps them on the device (the session's project list and one snagprojects
 * row each), then broadcasts "receive_database_updated_broadcast", or
 * "receive_database_unupdated_broadcast" when the fetch fails; the dashboard closes the dialog on
 * either.
 */
public class LoadingDialogHelper {

    public LoadingDialogHelper(Activity activity) {
        // Other activities still start the fetch but get no dialog.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.loadingDialog = AppUtils.createProgressDialog(mainActivity, "Setting up Snag360 ...");
            mainActivity.loadingDialog.show();
        }
        // The callbacks capture the application context, not the activity, so the storing and the
        // broadcast do not depend on the screen still being open.
        final Context context = activity.getApplicationContext();
        ApiManager.getInstance(context).sendRequest("GET_PROJECT_LIST", Request.Method.GET, "https://api.example/snag_projects.json",
                null, response -> TaskExecutors.getInstance().execute(new BackgroundTask() {
                    @Override
                    public Object doInBackground() {
                        try {
                            // A JSONException turns into the failure broadcast. Rows stored before
                            // the failing project stay stored.
                            store(context, (JSONObject) response);
                            return "receive_database_updated_broadcast";
                        } catch (JSONException e) {
                            return "receive_database_unupdated_broadcast";
                        }
                    }

                    @Override
                    public void onPostExecute(Object action) {
                        context.sendBroadcast(new Intent((String) action));
                    }
                }), error -> context.sendBroadcast(new Intent("receive_database_unupdated_broadcast")), true);
    }

    /**
     * Each project's row is looked up by id and created only when missing, so an existing row
     * keeps its other fields and gets only its two JSON fields replaced.
     */
    public static void store(Context context, JSONObject response) throws JSONException {
        // A reply without "snag_project" throws here, before any row or session value is written.
        JSONArray projects = response.getJSONArray("snag_project");
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        for (int i = 0; i < projects.length(); i++) {
            String json = projects.getJSONObject(i).toString();
            SnagProjects project = new Gson().fromJson(json, SnagProjects.class);
            DownloadStatusItem item = dao.getDownloadStatus(project.getId());
            if (item == null) {
                item = new DownloadStatusItem();
                item.projectId = project.getId();
            }
            item.projectJson = json;
            item.data = json;
            dao.insertDownloadStatus(item);
        }
        UserSession session = new UserSession(context);
        // The session is written only after every project row is stored, so a parse failure leaves
        // the previous list and flag in place.
        session.editor.putString("PROJECT_LIST_Tag", response.toString()).commit();
        session.editor.putBoolean("B_PROJECT_LIST_Tag", true).commit();
    }
}
