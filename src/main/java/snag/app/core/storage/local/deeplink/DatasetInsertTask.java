package snag.app.core.storage.local.deeplink;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.data.ChecklistDao;
import tasks.TaskExecutors;

/**
 * Keeps items of the pending, work-in-progress and complete lists in the offlineDeepLink table,
 * off the main thread. A stored copy of the same item (same list and ids) is replaced.
 */
public class DatasetInsertTask {

    public final Context context;

    public DatasetInsertTask(Context context) {
        // Only the application context is kept, so a task still running does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void execute(final DatasetRecord... records) {
        TaskExecutors.getInstance().execute(() -> {
            ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
            for (DatasetRecord record : records) {
                // Each stored copy is deleted before the insert, so every item appears once.
                // Records are written in the order given, all on one background task.
                dao.deleteDatasetRecord(record);
                dao.insertDatasetRecord(record);
            }
        });
    }
}
