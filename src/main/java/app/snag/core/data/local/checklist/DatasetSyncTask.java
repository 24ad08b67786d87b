package app.snag.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.entity.DownloadStatusItem;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Stores the checklists of a room type in a unit (snagchecklist rows) in the background. A
 * screen's fetched copy (replaceData or forceSync) replaces the stored row; without either, the
 * given checklists are added to the stored array. A download also keeps the project's download
 * mark: its first and failed passes (isInitialSync) clear it, its last pass (isFinalSync) sets it.
 */
public class DatasetSyncTask extends BackgroundTask {

    public final Context context;
    public final int projectId;
    public JSONArray checklists;
    public boolean replaceData;
    public boolean forceSync;
    public boolean submitMode;
    public boolean isInitialSync;
    public boolean isFinalSync;
    public boolean saveDataset;
    public boolean fromSync;
    public DatasetSyncParams[] params;
    /** Runs on the main thread once the rows are stored. */
    public Runnable onSynced;

    public DatasetSyncTask(Context context, int projectId) {
        // The application context keeps a background run from holding an activity.
        this.context = context.getApplicationContext();
        this.projectId = projectId;
    }

    /**
     * levelId, roomTypeId and mappingId are not kept; the rows come from execute's params.
     */
    public DatasetSyncTask(Context context, JSONArray checklists, int projectId, int levelId, int roomTypeId,
                           int mappingId) {
        this(context, projectId);
        this.checklists = checklists;
    }

    public DatasetSyncTask(Context context, JSONArray checklists, int projectId, int levelId, int roomTypeId,
                           int unitId, Runnable onSynced) {
        this(context, checklists, projectId, levelId, roomTypeId, unitId);
        this.onSynced = onSynced;
    }

    public void setReplaceData(boolean replaceData) {
        this.replaceData = replaceData;
    }

    public void execute(DatasetSyncParams... params) {
        this.params = params;
        // params is set before the task is queued, so doInBackground always sees it.
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        for (DatasetSyncParams row : params) {
            DatasetSyncParams stored = dao.getChecklist(row.projectId, row.levelId, row.roomTypeId, row.unitId);
            // Appends only with a given array, neither flag set and a row already stored: stored
            // [a,b] plus given [c] gives [a,b,c]. Duplicates are kept.
            if (checklists != null && !replaceData && !forceSync && stored != null) {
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
        // With both flags set, isFinalSync wins and the mark becomes 1.
        if (isInitialSync || isFinalSync) {
            DownloadStatusItem item = dao.getDownloadStatus(projectId);
            // The first pass for a project creates its mark row.
            if (item == null) {
                item = new DownloadStatusItem();
                item.projectId = projectId;
            }
            item.downloadStatus = isFinalSync ? 1 : 0;
            dao.insertDownloadStatus(item);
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
