package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.view.View;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.ui.adapter.SnagQuestionAdapter;

/**
 * Shows the work-in-progress questions of one checklist and collects answers like the completed
 * tab does, posting them online or saving them offline.
 */
public class SnagWipChecklistFrgament extends SnagCompleteChecklistFragment {

    /**
     * Static, so the question screen can drop the answers this tab collected once they are sent.
     */
    public static void resetArrays() {
        initArrays();
    }

    /**
     * Rebuilds checklists from scratch and shows only the work-in-progress list of the checklist at
     * selectedPosition.
     */
    @Override
    public void showChecklists(List<DatasetSyncParams> checklistLocals) {
        // Cleared first so a repeated call does not append to the earlier checklists.
        checklists.clear();
        if (!questions.isEmpty()) {
            // The adapter shares this list, so it is told of the clear before the list refills.
            questions.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        mProgressBar.setVisibility(View.GONE);
        noDataError.setVisibility(View.GONE);
        try {
            for (DatasetSyncParams datasetSyncParams : checklistLocals) {
                // Each stored row holds a JSON array of checklists; all rows are flattened into
                // one list, so selectedPosition indexes across rows.
                JSONArray array = new JSONArray(datasetSyncParams.checklistJson);
                for (int j = 0; j < array.length(); j++) {
                    checklists.add(new Gson().fromJson(array.getJSONObject(j).toString(), SnagChecklist.class));
                }
            }
            if (!checklists.isEmpty()) {
                // selectedPosition must lie within checklists; a null or empty work-in-progress
                // list shows the no-data message and sets no new adapter.
                if (checklists.get(selectedPosition).getWipQuestionsList() == null || checklists.get(selectedPosition).getWipQuestionsList().isEmpty()) {
                    noDataError.setVisibility(View.VISIBLE);
                } else {
                    questions.addAll(checklists.get(selectedPosition).getWipQuestionsList());
                    adapter = new SnagQuestionAdapter(activity, questions, this, this, this, this, this);
                    mChecklistQuestionsList.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            // A malformed row ends the loop, and the check after it never runs, so nothing is
            // shown.
            e.printStackTrace();
        }
    }
}
