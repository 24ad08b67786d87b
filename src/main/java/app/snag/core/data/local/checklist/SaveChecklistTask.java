package app.snag.core.data.local.checklist;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

/**
 * Stores checklists of the user's own snags in the mysnaglist table, off the main thread.
 */
public class SaveChecklistTask extends AsyncTask<ChecklistEntity, Void, Void> {

    public final Context context;

    public SaveChecklistTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(ChecklistEntity... checklists) {
        for (ChecklistEntity checklist : checklists) {
            SnagRoomDataBase.getDatabase(context).getDao().insertChecklist(checklist);
        }
        return null;
    }
}
