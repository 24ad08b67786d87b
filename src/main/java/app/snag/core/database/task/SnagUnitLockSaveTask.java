/*
 * Inserts units' lock rows on an AsyncTask background thread, one insert per lock in the order
 * passed to execute.
 */
package app.snag.core.database.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

/**
 * Stores units' lock states (the lockunits rows) off the main thread.
 */
public class SnagUnitLockSaveTask extends AsyncTask<SnagUnitLock, Void, Void> {

    public final SnagRoomDataBase database;

    public SnagUnitLockSaveTask(Context context) {
        // The database is obtained on the thread that builds the task, before execute is called.
        database = SnagRoomDataBase.getDatabase(context);
    }

    @Override
    protected Void doInBackground(SnagUnitLock... locks) {
        for (SnagUnitLock lock : locks) {
            database.getDao().insertLockUnit(lock);
        }
        return null;
    }
}
