package app.snag.core.data.local.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONObject;

/**
 * Keeps a request made offline in the questionAnswer table, under the ids it was made for
 * (project, flat, checklist, stage), for the sync to send later.
 */
public class SnagOfflineSaveTask extends AsyncTask<Void, Void, Void> {

    public final SnagRoomDataBase database;
    public final JSONObject request;

    public SnagOfflineSaveTask(Context context, JSONObject request) {
        this.database = SnagRoomDataBase.getDatabase(context);
        this.request = request;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        JSONObject checklist = request.optJSONObject("snag_checklist");
        JSONObject ids = checklist == null ? new JSONObject() : checklist;
        database.getDao().saveOfflineAnswers(request.toString(), id(ids, "project_id"), id(ids, "flat_id"),
                id(ids, "checklist_id"), id(ids, "stage_id"));
        return null;
    }

    private static int id(JSONObject ids, String name) {
        try {
            return Integer.parseInt(ids.optString(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
