package app.snag.core.project.task;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.network.ApiManager;
import tasks.BackgroundTask;

/**
 * Keeps the fetched project list on the device: one snagprojects row per project (its JSON; a
 * project already kept keeps its download state), then marks the list as cached and tells the
 * project screen ("receive_database_updated_broadcast") to show it from there.
 */
public class ProjectListSaveTask extends BackgroundTask {

    public Object source;
    public JSONObject response;
    public Gson gson;

    public ProjectListSaveTask(Object source, JSONObject response, Gson gson) {
        this.source = source;
        this.response = response;
        this.gson = gson;
    }

    @Override
    public Object doInBackground() {
        // The database, the session flag and the broadcast all use ApiManager's context, so
        // ApiManager.instance must be set before this task runs.
        Context context = ApiManager.instance.context;
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        // Day first, 24-hour clock, in the device's default time zone and locale.
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        try {
            JSONArray array = response.getJSONArray("snag_project");
            for (int i = 0; i < array.length(); i++) {
                String json = array.getJSONObject(i).toString();
                SnagProjects project = gson.fromJson(json, SnagProjects.class);
                // A project that is already stored keeps its row. Only projectJson and updatedAt
                // are overwritten, so downloaded data survives a list refresh.
                DownloadStatusItem item = dao.getDownloadStatus(project.getId());
                if (item == null) {
                    item = new DownloadStatusItem();
                    item.projectId = project.getId();
                }
                item.projectJson = json;
                if (item.data == null) {
                    // the listed project already holds its towers, levels and units
                    item.data = json;
                }
                item.updatedAt = now;
                dao.insertDownloadStatus(item);
            }
        } catch (JSONException e) {
            // Rows written before a bad entry stay stored. The flag is not set, and a null result
            // means no broadcast.
            e.printStackTrace();
            return null;
        }
        // Set only after every project is stored; commit writes synchronously, which is fine on
        // this worker thread.
        new UserSession(context).editor.putBoolean("B_PROJECT_LIST_Tag", true).commit();
        return context;
    }

    @Override
    public void onPostExecute(Object result) {
        // Null means parsing failed, and the project screen is not told to reload.
        if (result != null) {
            ((Context) result).sendBroadcast(new Intent("receive_database_updated_broadcast"));
        }
    }
}
