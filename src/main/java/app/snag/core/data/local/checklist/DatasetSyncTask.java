package app.snag.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import tasks.TaskExecutors;

/**
 * Stores the checklists of a room type in a unit (the snagchecklist table), off the main thread.
 * With replaceData the given checklists replace the stored ones; without it they are added to
 * the stored array.
 */
public class DatasetSyncTask {

    public final Context context;
    public final JSONArray checklists;
    public final int projectId;
    public final int levelId;
    public final int roomTypeId;
    public final int mappingId;
    public boolean replaceData;

    public DatasetSyncTask(Context context, JSONArray checklists, int projectId, int levelId, int roomTypeId,
                           int mappingId) {
        this.context = context.getApplicationContext();
        this.checklists = checklists;
        this.projectId = projectId;
        this.levelId = levelId;
        this.roomTypeId = roomTypeId;
        this.mappingId = mappingId;
    }

    public void setReplaceData(boolean replaceData) {
        this.replaceData = replaceData;
    }

    public void execute(final DatasetSyncParams... params) {
        TaskExecutors.getInstance().execute(() -> {
            ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
            for (DatasetSyncParams row : params) {
                DatasetSyncParams stored = dao.getChecklist(row.projectId, row.levelId, row.roomTypeId, row.unitId);
                if (!replaceData && stored != null) {
                    try {
                        JSONArray merged = new JSONArray(stored.checklistJson);
                        JSONArray added = new JSONArray(row.checklistJson);
                        for (int i = 0; i < added.length(); i++) {
                            merged.put(added.get(i));
                        }
                        row.checklistJson = merged.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dao.insertDataset(row);
            }
        });
    }
}
