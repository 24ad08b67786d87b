/*
 * Handles the reply for one tapped checklist. It first dismisses the loading dialog, then stores
 * the reply's first checklist through the view model and puts it at position in the fragment's
 * list. If the fragment still has a view, it selects that checklist and scrolls it to the front of
 * the stage list. It then resets the stage to 0, selects the first tab and navigates to the
 * pending checklist screen. A JSON failure is only logged, and the interface steps still run with
 * the entry already at position.
 */
package snagging.app.core.ui.fragment.question;

import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.snag.core.feature.viewmodel.SnagQuestionViewModel;

/**
 * The reply of assigned_tabular.json for the checklist tapped in the stage list (at position): it
 * is stored in place of its old copy, selected, and its Pending tab opens.
 */
public class ProjectListCallback implements Response.Listener<JSONObject> {
    public final SnagQuestionFragment fragment;
    public final int position;

    public ProjectListCallback(SnagQuestionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissing first closes the dialog even when parsing fails or the view is gone.
        fragment.loadingDialog.dismiss();
        try {
            // Only the first entry is used. An empty array throws JSONException, which is caught
            // below.
            JSONObject checklist = response.getJSONArray("snag_checklists").getJSONObject(0);
            // The ids are stored as strings on the fragment. Integer.parseInt throws
            // NumberFormatException on non-numeric text, and the JSONException catch does not
            // handle that.
            SnagQuestionViewModel.storeChecklist(fragment.checklistDao, checklist, Integer.parseInt(fragment.projectId),
                    Integer.parseInt(fragment.levelId), Integer.parseInt(fragment.roomTypeId), Integer.parseInt(fragment.mappingId));
            fragment.checklists.set(position, new Gson().fromJson(checklist.toString(), SnagChecklist.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null view means the fragment's view was destroyed. The data was already stored above,
        // and only the interface steps are skipped.
        if (fragment.getView() == null) {
            return;
        }
        fragment.selectedPosition = position;
        SnagQuestionFragment.updateSelectedPosition(fragment);
        fragment.checklistName = fragment.checklists.get(position).getName();
        fragment.stageAdapter.selectItem(position);
        // StageScroller snaps horizontally to start, so the chosen checklist becomes the stage
        // list's first visible item.
        StageScroller scroller = new StageScroller(fragment, fragment.activity);
        scroller.setTargetPosition(position);
        fragment.mSnagStageList.getLayoutManager().startSmoothScroll(scroller);
        // Stage 0 matches tab 0, the Pending tab selected next.
        fragment.questionStage = 0;
        fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(0), true);
        fragment.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The bundle uses the same keys TabSelectListener builds, so the pending screen gets the
        // same arguments whichever path opens it.
        Bundle bundle = new Bundle();
        bundle.putString("checklist_path", fragment.checklistPath);
        bundle.putString("mapping_id", fragment.mappingId);
        bundle.putString("room_type_id", fragment.roomTypeId);
        bundle.putString("project_id", fragment.projectId);
        bundle.putString("entityId", fragment.entityId);
        bundle.putString("levelId", String.valueOf(fragment.levelId));
        bundle.putString("snag_checlistname", fragment.checklistName);
        bundle.putInt("selected_position", fragment.selectedPosition);
        bundle.putInt("current_checklist_id", fragment.currentChecklistId);
        fragment.navController.navigate(R.id.snagPendingChecklistFragment, bundle, fragment.navOptions);
    }
}
