/*
 * Sets the shared download state to RUNNING and then starts ImageDownloadTask.startFileLoad for
 * one flat, both on the main thread. The background step does nothing, so the task only orders
 * these two calls: observers see RUNNING before the file load begins.
 */
package app.snag.core.data.sync;

import android.app.Activity;
import android.os.AsyncTask;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import app.snag.core.data.download.DownloadState;
import app.snag.core.data.download.ImageDownloadTask;
import app.snagging.core.network.DownloadStateHolder;

/**
 * Brings a flat already stored offline up to date: its stored files are gone through and its
 * attachments downloaded again.
 */
public class ImageSyncTask extends AsyncTask<Void, Void, Void> {

    public final Activity activity;
    public final int projectId;
    public final int levelId;
    public final int unitId;
    /**
     * Handed through unchanged to the file loader.
     */
    public final SnagRoomFragment fragment;

    public ImageSyncTask(Activity activity, int projectId, int levelId, int unitId, SnagRoomFragment fragment) {
        this.activity = activity;
        this.projectId = projectId;
        this.levelId = levelId;
        this.unitId = unitId;
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background step.
        DownloadStateHolder.getInstance().state.setValue(DownloadState.RUNNING);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // No work is done off the main thread.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread once the empty background step has finished.
        ImageDownloadTask.startFileLoad(fragment, activity, projectId, levelId, unitId);
    }
}
