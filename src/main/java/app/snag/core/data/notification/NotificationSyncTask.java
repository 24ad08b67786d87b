/*
 * Inserts notifications into the local database on the shared executor, one insert per
 * notification in the order given, so the caller's thread does no database work.
 */
package app.snag.core.data.notification;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import tasks.TaskExecutors;

/** Stores notifications fetched from the server in the local database, off the main thread. */
public class NotificationSyncTask {

    public final Context context;

    public NotificationSyncTask(Context context) {
        // Keeps the application context, so the queued work holds no screen.
        this.context = context.getApplicationContext();
    }

    public void execute(final SnagNotification... notifications) {
        TaskExecutors.getExecutor().execute(() -> {
            for (SnagNotification notification : notifications) {
                // The database is looked up for each notification in turn.
                SnagRoomDataBase.getDatabase(context).getDao().insertSnagNotification(notification);
            }
        });
    }
}
