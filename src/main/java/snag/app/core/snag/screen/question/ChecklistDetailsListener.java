/*
 * Parses each entry of snag_checklists with the shared Gson and appends it to the caller's
 * checklists list. It then replaces the fragment's list with everything accumulated so far and
 * refreshes the stage adapter. Because the list lives across replies, each reply shows every
 * checklist gathered under this cacheId, not just its own.
 */
package snag.app.core.snag.screen.question;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.MySnagChecklistFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The reply of assigned_tabular.json for one of the room's checklists: it joins the checklists
 * gathered under cacheId, and the stage list shows them.
 */
public class ChecklistDetailsListener implements Response.Listener<JSONObject> {
    public final MySnagChecklistFragment fragment;
    public final Gson gson;
    public final List<SnagChecklist> checklists;
    public final int cacheId;

    public ChecklistDetailsListener(MySnagChecklistFragment fragment, Gson gson, List<SnagChecklist> checklists, int cacheId) {
        this.fragment = fragment;
        this.gson = gson;
        this.checklists = checklists;
        this.cacheId = cacheId;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("snag_checklists");
            for (int i = 0; i < array.length(); i++) {
                // Entries are appended, never replaced, so checklists from earlier replies stay in
                // place.
                checklists.add(gson.fromJson(array.getJSONObject(i).toString(), SnagChecklist.class));
            }
            // Clearing and refilling keeps the adapter's backing list object the same while its
            // contents become the accumulated list.
            fragment.checklists.clear();
            fragment.checklists.addAll(checklists);
            fragment.stageAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
