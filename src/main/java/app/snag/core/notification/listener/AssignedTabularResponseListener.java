/*
 * Parses the "snag_checklists" array of a server response into SnagChecklist objects and appends
 * every one to the fragment's checklists list. For the checklist whose id equals the fragment's
 * checklistId, it looks for the question whose id equals the fragment's questionId. On a match it
 * starts SnagDetailActivity with that question, the fragment's project, tower, level, room type
 * and mapping ids, and the two positions the detail screen needs. It takes its context from the
 * fragment, so it does nothing once the fragment has no activity.
 */
package app.snag.core.notification.listener;

import android.content.Intent;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationActivitieFragment;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one checklist's assigned questions from the server for the notification being opened; when
 * it is the notification's checklist, opens the notification's question in SnagDetailActivity.
 */
public class AssignedTabularResponseListener implements Response.Listener<JSONObject> {

    public final NotificationActivitieFragment fragment;
    public final Gson gson;
    /** The count of checklists stored offline for the room when the requests went out. */
    public final int storedChecklists;

    public AssignedTabularResponseListener(NotificationActivitieFragment fragment, Gson gson, int storedChecklists) {
        this.fragment = fragment;
        this.gson = gson;
        this.storedChecklists = storedChecklists;
    }

    @Override
    public void onResponse(JSONObject response) {
        // With no activity there is nothing to build the Intent from, so the whole response is
        // dropped and no checklist is added.
        if (fragment.activity == null) {
            return;
        }
        try {
            JSONArray array = response.getJSONArray("snag_checklists");
            for (int i = 0; i < array.length(); i++) {
                SnagChecklist checklist = gson.fromJson(array.getJSONObject(i).toString(), SnagChecklist.class);
                // The checklist is added before the id test, so every parsed checklist lands in
                // the list, matched or not.
                fragment.checklists.add(checklist);
                if (checklist.getId() != Integer.parseInt(fragment.checklistId)) {
                    continue;
                }
                // Questions are merged in the order pending, WIP, complete, and j below indexes
                // this merged list. With 3 pending and 2 WIP questions, j = 4 is the second WIP
                // question.
                List<SnagQuestion> questions = new ArrayList<>();
                if (checklist.getPendingQuestionList() != null) {
                    questions.addAll(checklist.getPendingQuestionList());
                }
                if (checklist.getWipQuestionsList() != null) {
                    questions.addAll(checklist.getWipQuestionsList());
                }
                if (checklist.getCompleteQuestionsList() != null) {
                    questions.addAll(checklist.getCompleteQuestionsList());
                }
                for (int j = 0; j < questions.size(); j++) {
                    if (questions.get(j).getId() == Integer.parseInt(fragment.questionId)) {
                        Intent intent = new Intent(fragment.activity, SnagDetailActivity.class);
                        intent.putExtra("snag_questions", questions.get(j));
                        intent.putExtra("room_type_id", fragment.roomTypeId);
                        intent.putExtra("mapping_id", fragment.mappingId);
                        intent.putExtra("checklist_name", checklist.getName());
                        intent.putExtra("project_id", fragment.projectId);
                        intent.putExtra("entitiy_id", fragment.entityId);
                        intent.putExtra("level_id", fragment.levelId);
                        // The checklist was just appended, so size minus one is its index in
                        // fragment.checklists. With 2 stored before this one, the index is 2.
                        intent.putExtra("selectedPOstion", fragment.checklists.size() - 1);
                        intent.putExtra("position", j);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        fragment.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
