/*
 * Downloads a flat's rooms on an AsyncTask. onPreExecute marks the shared download state RUNNING
 * on the main thread. doInBackground makes a blocking request for each room in turn and stores its
 * checklists. onPostExecute shows how many rooms were stored and only then starts the pass over
 * the flat's files, so the file pass runs after every room has been attempted.
 */
package app.snag.core.data.download;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.network.ApiManager;
import app.snagging.core.data.tasks.FileLoadTask;
import app.snagging.core.network.DownloadStateHolder;

/**
 * Downloads a flat for offline use: the checklists of each of its rooms (one entry of params per
 * room: projectId, entityId, levelId, unitId, roomId) are fetched and stored, then the flat's
 * stored files are gone through and its attachments scheduled.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Integer> {

    public final Activity activity;
    public final JSONArray params;
    public final SnagRoomFragment fragment;

    public ImageDownloadTask(Activity activity, JSONArray params, SnagRoomFragment fragment) {
        this.activity = activity;
        this.params = params;
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // setValue must be called on the main thread, which is where onPreExecute runs.
        DownloadStateHolder.getInstance().state.setValue(DownloadState.RUNNING);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int stored = 0;
        // Each room is attempted on its own; any exception is printed, that room is skipped and
        // the loop goes on.
        for (int i = 0; i < params.length(); i++) {
            try {
                JSONObject room = params.getJSONObject(i);
                // unitId arrives as a string and is parsed; roomId is read as a JSON int.
                int unitId = Integer.parseInt(room.getString("unitId"));
                int roomId = room.getInt("roomId");
                // The future serves as both the success and error listener, so get below blocks
                // this worker thread until either arrives.
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                ApiManager.getInstance(activity).request("DOWNLOAD_FLAT", Request.Method.GET,
                        "https://app.example/flat_room_checklists.json?&mapping_id=" + unitId + "&room_type_id=" + roomId,
                        null, future, future, true);
                // A timeout after 30 seconds, an error response or a reply without "checklists"
                // throws, and the room is not counted.
                JSONArray checklists = future.get(30, TimeUnit.SECONDS).getJSONArray("checklists");
                // The row is keyed by room type and unit, with an empty sync time.
                SnagRoomDataBase.getDatabase(activity).getDao().insertDataset(new DatasetSyncParams(roomId, "",
                        Integer.parseInt(room.getString("levelId")), Integer.parseInt(room.getString("projectId")),
                        unitId, checklists.toString()));
                // Counted only after the insert returns, so stored is the number of rooms fully
                // saved.
                stored++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stored;
    }

    @Override
    protected void onPostExecute(Integer stored) {
        if (fragment.imageProgressCountText != null) {
            // For example, with 3 of 4 rooms stored the text reads "3/4".
            fragment.imageProgressCountText.setText(stored + "/" + params.length());
        }
        // The fragment keeps its ids as strings, and they must be numeric to be parsed here.
        startFileLoad(fragment, activity, Integer.parseInt(fragment.projectId), Integer.parseInt(fragment.levelId),
                Integer.parseInt(fragment.selectedUnitId));
    }

    /** Goes through the flat's stored files, showing the progress in the sync dialog. */
    public static void startFileLoad(SnagRoomFragment fragment, Activity activity, int projectId, int levelId, int unitId) {
        // If the fragment no longer has a view, the file pass does not start.
        if (fragment.getView() == null) {
            return;
        }
        // Points the fragment's progress fields at the downloading and syncing count views, so the
        // file task updates those views.
        fragment.progressText = fragment.downloadingCountText;
        fragment.downloadProgressText = fragment.syncingCountText;
        fragment.fileLoadTask = new FileLoadTask(activity, projectId, levelId, unitId, fragment);
        fragment.fileLoadTask.execute();
    }
}
