package snag.app.core.storage.local.deeplink;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import tasks.BackgroundTask;
import tasks.TaskExecutors;

/** Stores items of the pending, wip and complete lists in the background. */
public class DatasetInsertTask extends BackgroundTask {

    public final Context context;
    public DatasetRecord[] records;

    public DatasetInsertTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute(DatasetRecord... records) {
        this.records = records;
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        for (DatasetRecord record : records) {
            SnagRoomDataBase.getDatabase(context).getDao().insertDatasetRecord(record);
        }
        return null;
    }
}
