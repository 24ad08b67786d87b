/*
 * Handles the server's reply after a checklist is tapped on the checklist screen. It finds the
 * tapped checklist in the reply to learn its stage id, builds the Bundle of ids and labels the
 * question screen expects, and navigates there. All its state comes from public fields of
 * SnagChecklistFragment. It does nothing more if that fragment's view is gone or the tapped
 * position is past the end of its list.
 */
package app.snag.core.ui.callback.checklist;

import android.os.Bundle;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist.SnagChecklistFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tapped checklist's questions as the server has them now (assigned_tabular.json): the
 * question screen opens on that checklist, at the stage the server says it is in.
 */
public class ChecklistDetailListener implements Response.Listener<JSONObject> {

    public final SnagChecklistFragment fragment;
    public final Gson gson;
    public final int position;

    public ChecklistDetailListener(SnagChecklistFragment fragment, Gson gson, int position) {
        this.fragment = fragment;
        this.gson = gson;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed before the guard below, so it does not stay up when the reply is
        // dropped.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getView() == null || position >= fragment.snagChecklistArrayList.size()) {
            return;
        }
        SnagChecklist tapped = fragment.snagChecklistArrayList.get(position);
        // Stays 0 when the reply lacks snag_checklists or holds no checklist with the tapped id;
        // if several share that id, the last one wins.
        int stageId = 0;
        JSONArray checklists = response.optJSONArray("snag_checklists");
        for (int i = 0; checklists != null && i < checklists.length(); i++) {
            SnagChecklist checklist = gson.fromJson(checklists.optJSONObject(i).toString(), SnagChecklist.class);
            if (tapped.getId().equals(checklist.getId())) {
                stageId = checklist.stageId;
            }
        }
        Bundle bundle = new Bundle();
        // Joins the tower name, a "> " separator, the block name and the current floor and room
        // labels as they appear on screen, with no separator added between the last three.
        fragment.checklistPath = fragment.towerName + "> " + fragment.blockName + fragment.mProjectTowerWithFloorTXT.getText()
                + fragment.mProjectTowerWithRoomTXT.getText();
        bundle.putString("checklist_path", fragment.checklistPath);
        bundle.putInt("selected_position", position);
        bundle.putString("mapping_id", fragment.unitId);
        bundle.putInt("current_checklist_id", tapped.getId());
        bundle.putString("current_stage_id", String.valueOf(stageId));
        bundle.putString("room_type_id", fragment.roomTypeId);
        bundle.putString("entityId", fragment.entityId);
        bundle.putString("level_id", fragment.levelId);
        bundle.putString("snag_checlistname", tapped.getName());
        bundle.putString("project_id", fragment.projectId);
        bundle.putInt("questionOption_Stage", 0);
        bundle.putInt("room_position", fragment.roomPosition);
        // Navigates only while the checklist screen is still the current destination, so a reply
        // that arrives after the user has moved on does not run the action from another screen.
        if (fragment.navController.getCurrentDestination() != null
                && fragment.navController.getCurrentDestination().getId() == R.id.snagChecklistFragment) {
            fragment.navController.navigate(R.id.action_snagChecklistFragment_to_snagQuestionFragment, bundle, null);
        }
    }
}
