/*
 * Stores SnagNotification records through the room database's dao on TaskExecutors, keeping only
 * the application context.
 */
package app.snag.core.storage.notification;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.data.notification.SnagNotification;
import tasks.TaskExecutors;

/** Stores notifications in the NotificationIndicator table off the main thread. */
public class SnagNotificationTask {

    public final Context context;

    public SnagNotificationTask(Context context) {
        // The application context outlives any screen that creates the task, so the queued job
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    public void execute(final SnagNotification... notifications) {
        // All the given notifications are inserted in one job, in argument order. With none given,
        // the job does nothing.
        TaskExecutors.getInstance().execute(() -> {
            for (SnagNotification notification : notifications) {
                SnagRoomDataBase.getDatabase(context).getDao().insertSnagNotification(notification);
            }
        });
    }
}
