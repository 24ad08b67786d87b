/*
 * Inserts offline images into the local Room database on the shared background executor, one
 * insert per image, in the order they were passed to execute.
 */
package com.snag.app.data.offline.attachment;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.data.local.attachment.OfflineImage;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/** Stores downloaded answer photos in the background. */
public class OfflineImageSaveTask extends BackgroundTask {

    public final Context context;
    public OfflineImage[] images;

    public OfflineImageSaveTask(Context context) {
        // Only the application context is kept, so the queued task holds no screen that might
        // close before it runs.
        this.context = context.getApplicationContext();
    }

    public void execute(OfflineImage... images) {
        this.images = images;
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        for (OfflineImage image : images) {
            SnagRoomDataBase.getDatabase(context).getDao().insertOfflineImage(image);
        }
        return null;
    }
}
