/*
 * Walks a unit's downloaded checklist JSON on a background executor and writes one answer row for
 * each entry in snag_answers, tagged with the given room type and mapping ids. Each checklist's
 * snag_questions array and each question's snag_answers array are read in turn. A checklist or
 * question without that array is skipped rather than failing the walk.
 */
package app.main.core.data.local.checklist;

import android.content.Context;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.answer.SnagAnswerEntity;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Stores the answers found in a unit's downloaded checklists (snag_checklists → snag_questions →
 * snag_answers) as snaganswers rows of that unit's room type, so the snag detail screen shows them
 * offline.
 */
public class ChecklistSaveTask extends BackgroundTask {

    public final Context context;
    public final JSONArray checklists;
    public final int roomTypeId;
    public final int mappingId;

    public ChecklistSaveTask(Context context, JSONArray checklists, int roomTypeId, int mappingId) {
        // Keeps only the application context, so the queued task does not hold a screen alive
        // while it waits or runs.
        this.context = context.getApplicationContext();
        this.checklists = checklists;
        this.roomTypeId = roomTypeId;
        this.mappingId = mappingId;
    }

    public void execute() {
        // Hands the task to the shared executor and returns at once. The caller gets no result or
        // completion signal from here.
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        try {
            for (int i = 0; i < checklists.length(); i++) {
                // optJSONArray gives null when the key is missing or is not an array, and the loop
                // conditions below then skip that level.
                JSONArray questions = checklists.getJSONObject(i).optJSONArray("snag_questions");
                for (int j = 0; questions != null && j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    JSONArray answers = question.optJSONArray("snag_answers");
                    for (int k = 0; answers != null && k < answers.length(); k++) {
                        JSONObject answer = answers.getJSONObject(k);
                        SnagAnswerEntity entity = new SnagAnswerEntity();
                        // getInt throws JSONException when an answer or its question has no usable
                        // id. The catch then ends the whole walk, and rows already written stay,
                        // since each insertAnswer commits on its own.
                        entity.id = answer.getInt("id");
                        entity.questionId = question.getInt("id");
                        entity.mappingId = mappingId;
                        entity.roomTypeId = roomTypeId;
                        // The opt getters fill missing fields with 0 or the empty string instead
                        // of throwing.
                        entity.questMapId = answer.optInt("quest_map_id");
                        entity.userId = answer.optInt("user_id");
                        entity.userName = answer.optString("user_name");
                        entity.answerType = answer.optString("answer_type");
                        entity.comments = answer.optString("comments");
                        entity.updatedAt = answer.optString("updated_at");
                        entity.createdTime = answer.optString("created_time");
                        // Keeps the answer's own JSON wrapped in a one-element array, e.g.
                        // [{"id":9,...}].
                        entity.answersJson = new JSONArray().put(answer).toString();
                        // The write is insert-or-replace on the answer id, so downloading the same
                        // checklists again overwrites rows instead of doubling them.
                        dao.insertAnswer(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
