package app.snag.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DatasetSyncParams;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Stores a unit's checklists (a snagchecklist row) in the background. In submitMode the row holds
 * answers given offline, so the session is marked as having changes to sync.
 */
public class DatasetSyncTask extends BackgroundTask {

    public final Context context;
    public final JSONArray checklists;
    public final int roomTypeId, mappingId, projectId, entityId;
    public boolean submitMode;
    public DatasetSyncParams[] params;

    public DatasetSyncTask(Context context, JSONArray checklists, int roomTypeId, int mappingId, int projectId, int entityId) {
        this.context = context.getApplicationContext();
        this.checklists = checklists;
        this.roomTypeId = roomTypeId;
        this.mappingId = mappingId;
        this.projectId = projectId;
        this.entityId = entityId;
    }

    public void execute(DatasetSyncParams... params) {
        this.params = params;
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        for (DatasetSyncParams row : params) {
            dao.insertDataset(row);
        }
        if (submitMode) {
            new UserSession(context).setSyncPending(true);
        }
        return null;
    }
}
