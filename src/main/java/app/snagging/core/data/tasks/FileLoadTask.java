/*
 * Counts the snagchecklist rows stored for one project, level and unit on a background thread,
 * reporting a percentage per row to the listener. It then reports 100 with downloadPending true on
 * the main thread. The rows are only counted, not read further, and the final report comes however
 * many rows there were.
 */
package app.snagging.core.data.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import java.util.List;

import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snagging.core.ui.callbacks.SnagItemListener;

/**
 * Goes through a flat's stored checklists (one snagchecklist row per room), reporting progress
 * per room; at the end the flat's attachments are due for download.
 */
public class FileLoadTask extends AsyncTask<Void, Integer, Integer> {

    public final SnagRoomDataBase database;
    public final int projectId;
    public final int levelId;
    public final int unitId;
    public final SnagItemListener listener;

    public FileLoadTask(Context context, int projectId, int levelId, int unitId, SnagItemListener listener) {
        this.database = SnagRoomDataBase.getDatabase(context);
        this.projectId = projectId;
        this.levelId = levelId;
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        List<DatasetSyncParams> rows = database.getDao().rawQuery(new SimpleSQLiteQuery(
                "SELECT * FROM snagchecklist WHERE ProjectId = ? AND levelId = ? AND mappingId = ?",
                new Object[]{projectId, levelId, unitId}));
        for (int i = 0; i < rows.size(); i++) {
            // Integer percentage after each row: four rows give 25, 50, 75, 100; three give 33,
            // 66, 100; no rows means no progress calls.
            publishProgress((i + 1) * 100 / rows.size());
        }
        return rows.size();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.updateProgress(values[0], false);
    }

    @Override
    protected void onPostExecute(Integer rooms) {
        // Sent even for zero rows, so the listener gets a finishing call with downloadPending
        // true.
        listener.updateProgress(100, true);
    }
}
