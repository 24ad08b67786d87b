package app.snag.core.ui.detail;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.snag.core.data.local.checklist.DatasetSyncTask;
import app.snag.core.data.local.entity.DatasetSyncParams;

/**
 * The reply for one assigned checklist of the room. The replies of one room are gathered under
 * the group id they were sent with, and the gathered checklists are stored for the room, which
 * the detail screen's live query of stored checklists then shows.
 */
public class ChecklistResponseListener implements Response.Listener<JSONObject> {

    /** The checklists gathered so far, by group id. */
    public static final Map<Integer, JSONArray> groups = new HashMap<>();

    /**
     * The screen that receives the checklists and whose ids key the stored row.
     */
    public final SnagDetailActivity activity;
    public final Gson gson;
    public final int groupId;

    public ChecklistResponseListener(SnagDetailActivity activity, Gson gson, int groupId) {
        this.activity = activity;
        this.gson = gson;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray received = response.getJSONArray("snag_checklists");
            // A group lives across replies with the same groupId, so each reply adds to what
            // earlier replies gathered.
            JSONArray group = groups.get(groupId);
            if (group == null) {
                group = new JSONArray();
                groups.put(groupId, group);
            }
            for (int i = 0; i < received.length(); i++) {
                // Each checklist goes both into the gathered JSON that is stored and into the
                // screen's own list.
                group.put(received.getJSONObject(i));
                activity.checklists.add(gson.fromJson(received.getJSONObject(i).toString(), SnagChecklist.class));
            }
            // The ids are held by the screen as text. A non-number ends in the catch below, after
            // the checklists were already added but before anything is stored.
            int projectId = Integer.parseInt(activity.projectId), levelId = Integer.parseInt(activity.levelId);
            int roomTypeId = Integer.parseInt(activity.roomTypeId), mappingId = Integer.parseInt(activity.mappingId);
            DatasetSyncTask task = new DatasetSyncTask(activity, group, projectId, levelId, roomTypeId, mappingId);
            task.forceSync = true;
            // The whole group gathered so far is stored, not only this reply, so the store after
            // the last reply holds every checklist.
            task.execute(new DatasetSyncParams(roomTypeId, "", levelId, projectId, mappingId, group.toString()));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
