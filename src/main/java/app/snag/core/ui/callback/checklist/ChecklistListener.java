package app.snag.core.ui.callback.checklist;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.CancelWorkerReciever;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONObject;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import tasks.TaskExecutors;

/**
 * Takes the reply for one assigned checklist of a unit's room type (assigned_tabular.json) and
 * files it in that room type's stored checklists, replacing the copy of the same id.
 */
public class ChecklistListener implements Response.Listener<JSONObject> {

    public final CancelWorkerReciever receiver;
    public final Gson gson;
    public final int cacheId;

    public ChecklistListener(CancelWorkerReciever receiver, Gson gson, int cacheId) {
        this.receiver = receiver;
        this.gson = gson;
        this.cacheId = cacheId;
    }

    @Override
    public void onResponse(JSONObject response) {
        TaskExecutors.getExecutor().execute(() -> {
            try {
                JSONArray replies = response.getJSONArray("snag_checklists");
                int projectId = Integer.parseInt(receiver.projectId);
                int levelId = Integer.parseInt(receiver.levelId);
                int roomTypeId = Integer.parseInt(receiver.roomTypeId);
                int unitId = Integer.parseInt(receiver.unitId);
                ChecklistDao dao = SnagRoomDataBase.getDatabase(receiver.context).getDao();
                DatasetSyncParams row = dao.getDataset(projectId, levelId, roomTypeId, unitId);
                JSONArray stored = row == null ? new JSONArray() : new JSONArray(row.checklistJson);
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject checklist = replies.getJSONObject(i);
                    int at = stored.length();
                    for (int j = 0; j < stored.length(); j++) {
                        if (stored.getJSONObject(j).optInt("id") == checklist.optInt("id")) {
                            at = j;
                        }
                    }
                    stored.put(at, checklist);
                }
                dao.insertDataset(new DatasetSyncParams(roomTypeId, row == null ? "" : row.syncTime, levelId,
                        projectId, unitId, stored.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
