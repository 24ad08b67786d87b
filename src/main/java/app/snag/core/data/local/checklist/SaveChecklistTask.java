/*
 * Inserts each ChecklistEntity passed to execute, one at a time, on the AsyncTask's background
 * thread.
 */
package app.snag.core.data.local.checklist;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

/**
 * Stores the user's own checklists (the mysnaglist rows) off the main thread.
 */
public class SaveChecklistTask extends AsyncTask<ChecklistEntity, Void, Void> {

    public final SnagRoomDataBase database;

    public SaveChecklistTask(Context context) {
        // Getting the database in the constructor keeps that lookup on the calling thread.
        database = SnagRoomDataBase.getDatabase(context);
    }

    @Override
    protected Void doInBackground(ChecklistEntity... checklists) {
        for (ChecklistEntity checklist : checklists) {
            database.getDao().insertChecklist(checklist);
        }
        return null;
    }
}
