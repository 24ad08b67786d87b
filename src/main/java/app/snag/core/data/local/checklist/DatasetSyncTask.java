package app.snag.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Stores the checklists of a room type in a unit (the snagchecklist table), off the main thread,
 * then runs onSynced on the main thread. A stored copy is kept unless forceSync is set.
 */
public class DatasetSyncTask extends BackgroundTask {

    public final Context context;
    public final JSONArray checklists;
    public final int projectId;
    public final int levelId;
    public final int roomTypeId;
    public final int mappingId;
    public boolean forceSync;
    public Runnable onSynced;
    public DatasetSyncParams[] params;

    public DatasetSyncTask(Context context, JSONArray checklists, int projectId, int levelId, int roomTypeId,
                           int mappingId) {
        this.context = context.getApplicationContext();
        this.checklists = checklists;
        this.projectId = projectId;
        this.levelId = levelId;
        this.roomTypeId = roomTypeId;
        this.mappingId = mappingId;
    }

    public DatasetSyncTask(Context context, JSONArray checklists, int projectId, int levelId, int roomTypeId,
                           int mappingId, Runnable onSynced) {
        this(context, checklists, projectId, levelId, roomTypeId, mappingId);
        this.onSynced = onSynced;
    }

    public void execute(DatasetSyncParams... params) {
        this.params = params;
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        for (DatasetSyncParams row : params) {
            if (forceSync || dao.getChecklist(row.projectId, row.levelId, row.roomTypeId, row.unitId) == null) {
                dao.insertDataset(row);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (onSynced != null) {
            onSynced.run();
        }
    }
}
