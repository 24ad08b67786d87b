package app.snag.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.entity.DownloadStatusItem;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Stores a unit's checklists (a snagchecklist row) in the background, and keeps the project's
 * download mark: a download's first and failed passes (isInitialSync) clear it, its last pass
 * (isFinalSync) sets it.
 */
public class DatasetSyncTask extends BackgroundTask {

    public final Context context;
    public final int projectId;
    public boolean isInitialSync;
    public boolean isFinalSync;
    public boolean saveDataset;
    public boolean fromSync;
    public DatasetSyncParams[] params;

    public DatasetSyncTask(Context context, int projectId) {
        this.context = context.getApplicationContext();
        this.projectId = projectId;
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
        if (isInitialSync || isFinalSync) {
            DownloadStatusItem item = dao.getDownloadStatus(projectId);
            if (item == null) {
                item = new DownloadStatusItem();
                item.projectId = projectId;
            }
            item.downloadStatus = isFinalSync ? 1 : 0;
            dao.insertDownloadStatus(item);
        }
        return null;
    }
}
