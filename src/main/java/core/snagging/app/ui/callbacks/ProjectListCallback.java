/*
 * Parses the snag_checklists array into the fragment's snagChecklists, replacing what it held,
 * then starts a DatasetSyncTask that stores the raw array under the fragment's project, level,
 * room type and mapping ids. The progress dialog is dismissed and the selected item is opened
 * whether or not the JSON could be read.
 */
package core.snagging.app.ui.callbacks;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.snag.core.data.local.checklist.DatasetSyncTask;
import app.snag.core.data.local.entity.DatasetSyncParams;

/**
 * The assigned checklists of the chosen item's room ("snag_checklists"): kept on the fragment and
 * stored for offline use, then the item is opened.
 */
public class ProjectListCallback implements Response.Listener<JSONObject> {

    public final PendingFragment fragment;
    public final Gson gson;

    public ProjectListCallback(PendingFragment fragment, Gson gson) {
        this.fragment = fragment;
        this.gson = gson;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("snag_checklists");
            fragment.snagChecklists.clear();
            for (int i = 0; i < array.length(); i++) {
                fragment.snagChecklists.add(gson.fromJson(array.getJSONObject(i).toString(), SnagChecklist.class));
            }
            // These ids are kept as strings on the fragment and must hold integers for parseInt to
            // succeed here.
            int projectId = Integer.parseInt(PendingFragment.projectId);
            int levelId = Integer.parseInt(fragment.levelId);
            int roomTypeId = Integer.parseInt(fragment.roomTypeId);
            int mappingId = Integer.parseInt(fragment.mappingId);
            DatasetSyncTask task = new DatasetSyncTask(fragment.activity, array, projectId, levelId, roomTypeId, mappingId);
            task.setReplaceData(true);
            task.execute(new DatasetSyncParams(roomTypeId, "", levelId, projectId, mappingId, array.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a response without snag_checklists still closes the
        // dialog and opens the item; in that case snagChecklists is left as it was, because the
        // failure comes before the clear.
        fragment.progressDialog.dismiss();
        PendingFragment.openSelectedItem(fragment);
    }
}
