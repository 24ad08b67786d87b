/*
 * Works in two steps. doInBackground sets the download worker's static syncPending flag.
 * onPostExecute, on the main thread, replaces the room screen's sync dialog with a progress dialog
 * and calls the fragment's onDownloadProgress with 100 and true. The dialog's status and count
 * text views are stored on the fragment, which is how later progress reaches this dialog.
 */
package app.snagging.core.data.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices.AttachmentDownloadingWorker;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

/**
 * Marks a flat's attachments as due (the worker's syncPending flag) and opens the dialog that
 * shows the download work's progress; then the room screen schedules the work.
 */
public class AttachmentDownloadTask extends AsyncTask<Void, Void, Void> {

    public final Activity activity;
    public final int projectId;
    public final int levelId;
    public final int unitId;
    public final SnagRoomFragment fragment;

    public AttachmentDownloadTask(Activity activity, int projectId, int levelId, int unitId, SnagRoomFragment fragment) {
        this.activity = activity;
        this.projectId = projectId;
        this.levelId = levelId;
        this.unitId = unitId;
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AttachmentDownloadingWorker.syncPending = true;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // If the fragment no longer has a view, no dialog is built, though the flag set in the
        // background stays set.
        if (fragment.getView() == null) {
            return;
        }
        if (fragment.syncDialog != null && fragment.syncDialog.isShowing()) {
            fragment.syncDialog.dismiss();
        }
        // Inflated with no parent because the view becomes the dialog's content.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_progress_dialog_worker, null);
        fragment.statusText = (TextView) view.findViewById(R.id.mSnagLevelText);
        fragment.statusText.setText(R.string.downloade_images);
        fragment.workStatusText = (TextView) view.findViewById(R.id.mProgressCount);
        fragment.workProgressDialog = new AlertDialog.Builder(activity).setView(view).create();
        fragment.workProgressDialog.show();
        // downloadPending true tells the fragment the download work still has to be scheduled.
        fragment.onDownloadProgress(100, true);
    }
}
