/*
 * Saves offline work in the background along one of two paths, chosen by which constructor built
 * the task. With a request object, it stores the request JSON in the queue under the project,
 * flat, checklist and stage ids read from its snag_checklist part. With answers, it loads the
 * stored checklist rows of one room once and folds each answer into every checklist through
 * applyAnswer. It then inserts one answer row per answer, plus an image row when the answer names
 * a file, and writes the changed checklist rows back after the last answer. doInBackground returns
 * false when JSON parsing fails and true otherwise.
 */
package app.snag.core.data.local.task;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.local.entity.DatasetSyncParams;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

/**
 * Saves answers given offline, in the background: each answer becomes a snaganswers row (its photo
 * an offlineAttachmentData row) for the later sync and the detail screen, and the stored checklists
 * of the room (roomTypeId, mappingId) take the answer in, so the question screens show it
 * answered: a "p" option completes the question, an "n" option puts it in progress. A request
 * made offline (a new checklist) is kept in the questionAnswer table under the ids it was made
 * for (project, flat, checklist, stage), for the sync to send later.
 */
public class SnagOfflineSaveTask extends BackgroundTask {

    public final Context context;
    public final JSONArray answers;
    public final int roomTypeId;
    public final int mappingId;
    /**
     * Null on the answers path and set on the request path; doInBackground picks its path by
     * testing this field alone.
     */
    public final JSONObject request;

    public SnagOfflineSaveTask(Context context, JSONArray answers, int roomTypeId, int mappingId) {
        // Keeps the application context, so the queued work holds no screen's context while it
        // waits on the executor.
        this.context = context.getApplicationContext();
        // A copy: the callers strip the photo entries from their array while this runs.
        JSONArray copy;
        try {
            copy = new JSONArray(answers.toString());
        } catch (JSONException e) {
            // An answers array that cannot be read back gives an empty copy: the loop saves
            // nothing and the room's checklist rows are written back unchanged.
            copy = new JSONArray();
        }
        this.answers = copy;
        this.roomTypeId = roomTypeId;
        this.mappingId = mappingId;
        this.request = null;
    }

    /**
     * Request path: the answers are empty and both ids are 0, because doInBackground returns
     * before it reads them.
     */
    public SnagOfflineSaveTask(Context context, JSONObject request) {
        this.context = context.getApplicationContext();
        this.answers = new JSONArray();
        this.roomTypeId = 0;
        this.mappingId = 0;
        this.request = request;
    }

    public void execute() {
        // Returns at once; doInBackground runs later on the shared executor thread.
        TaskExecutors.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        if (request != null) {
            // A missing snag_checklist object becomes an empty one, so every id below falls back
            // to "0" and is stored as 0.
            JSONObject ids = request.optJSONObject("snag_checklist") == null ? new JSONObject() : request.optJSONObject("snag_checklist");
            dao.saveOfflineAnswers(request.toString(), parseInt(ids.optString("project_id", "0")),
                    parseInt(ids.optString("flat_id", "0")), parseInt(ids.optString("checklist_id", "0")),
                    parseInt(ids.optString("stage_id", "0")));
            return true;
        }
        UserSession session = new UserSession(context);
        // Local time with no zone; one value is stamped on both updatedAt and createdTime of every
        // answer saved in this run.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        // Loaded once per run and changed in memory by each answer in turn; the rows are written
        // back only at the end.
        List<DatasetSyncParams> rows = dao.rawQuery(new SimpleSQLiteQuery(
                "SELECT * FROM snagchecklist WHERE roomTypeId = ? AND mappingId = ?", new Object[]{roomTypeId, mappingId}));
        try {
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                // Reset for each answer. applyAnswer hands it along, so a later checklist that
                // lacks the question keeps the type found in an earlier one.
                String optionType = "";
                for (DatasetSyncParams row : rows) {
                    JSONArray checklists = new JSONArray(row.checklistJson);
                    for (int c = 0; c < checklists.length(); c++) {
                        optionType = applyAnswer(checklists.getJSONObject(c), answer, optionType);
                    }
                    // Stored back after each answer, because the next answer parses checklistJson
                    // again and must see this answer's moves.
                    row.checklistJson = checklists.toString();
                }
                SnagAnswerEntity entity = new SnagAnswerEntity();
                entity.questionId = answer.getInt("question_id");
                entity.questMapId = answer.optInt("quest_map_id");
                entity.mappingId = mappingId;
                entity.roomTypeId = roomTypeId;
                entity.userId = parseInt(session.getUserId());
                entity.userName = session.getUserName();
                entity.answerType = optionType;
                // A null fallback rather than "", so an answer with no "file" key leaves document
                // null and gets no image row.
                entity.document = answer.optString("file", null);
                // An answer with "added_from" is a photo answer, so its saved comment is the
                // photo's imageComments, not comments.
                entity.comments = answer.has("added_from") ? answer.optString("imageComments") : answer.optString("comments");
                entity.updatedAt = now;
                entity.createdTime = now;
                // A one-element array, so the sender can post it with the same snag_answers[0]
                // field names the question tabs use.
                entity.answersJson = new JSONArray().put(answer).toString();
                // -1: not sent yet (OfflineQueueSender sends it in the next sync)
                entity.tempAnswerId = -1;
                entity.id = dao.nextOfflineAnswerId();
                long id = dao.insertAnswerEntity(entity);
                if (entity.document != null) {
                    OfflineImage image = new OfflineImage();
                    // Links the photo to its answer by the inserted row's id, which is how the
                    // sender finds it with getOfflineImage(answer.id).
                    image.relationId = (int) id;
                    image.documentPath = entity.document;
                    try {
                        image.imageBytes = readFile(new File(entity.document));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Skips only this photo: the answer row is already inserted and stays, and
                        // the loop moves on to the next answer.
                        continue;
                    }
                    image.comments = entity.comments;
                    image.userName = entity.userName;
                    dao.insertOfflineImage(image);
                }
            }
            // Each room row is written once, after all answers. A JSONException thrown earlier
            // skips this write, but answer rows already inserted stay.
            for (DatasetSyncParams row : rows) {
                dao.insertDataset(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Puts answer on its question in checklist, moving the question to the list its option's type
     * gives; returns the option's type ("p", "n", or the one found before).
     */
    public static String applyAnswer(JSONObject checklist, JSONObject answer, String optionType) throws JSONException {
        // Lists are searched in this order, and the method returns at the first question whose id
        // matches, so only that one copy changes.
        String[] lists = {"pending_questions", "wip_questions", "complete_questions"};
        for (String list : lists) {
            JSONArray questions = checklist.optJSONArray(list);
            for (int q = 0; questions != null && q < questions.length(); q++) {
                JSONObject question = questions.getJSONObject(q);
                // getInt throws if the answer has no question_id; the exception reaches the catch
                // in doInBackground and ends the run.
                if (question.optInt("id") != answer.getInt("question_id")) {
                    continue;
                }
                JSONArray options = question.optJSONArray("snag_quest_options");
                for (int o = 0; options != null && o < options.length(); o++) {
                    // Compared as text, so an option id of 12 matches a quest_option_id given as
                    // "12" or as 12.
                    if (String.valueOf(options.getJSONObject(o).optInt("id")).equals(answer.optString("quest_option_id"))) {
                        optionType = options.getJSONObject(o).optString("option_type");
                    }
                }
                JSONObject snagAnswer = question.optJSONObject("snag_answer");
                if (snagAnswer == null) {
                    // A question with no saved answer gets a new one with id 0.
                    snagAnswer = new JSONObject().put("id", 0).put("question_id", answer.getInt("question_id"));
                }
                // Only an answer that picks an option changes the option fields, so a
                // comments-only answer keeps the earlier option and its type.
                if (!answer.optString("quest_option_id").isEmpty()) {
                    snagAnswer.put("quest_option_id", answer.getInt("quest_option_id"));
                    snagAnswer.put("ans_descr", answer.optString("ans_descr"));
                    snagAnswer.put("answer_type", optionType);
                }
                if (answer.has("comments")) {
                    snagAnswer.put("comments", answer.getString("comments"));
                }
                question.put("snag_answer", snagAnswer);
                // "P" or "p" sends the question to complete_questions and "n" to wip_questions;
                // any other type, such as "", leaves it in the list it was found in.
                String target = "p".equalsIgnoreCase(optionType) ? "complete_questions"
                        : "n".equalsIgnoreCase(optionType) ? "wip_questions" : list;
                if (!target.equals(list)) {
                    // Removing while indexing is harmless because the method returns right after
                    // this move.
                    questions.remove(q);
                    question.put("status", target.equals("complete_questions") ? "complete" : "wip");
                    // A checklist that has no target list yet gets an empty one before the
                    // question is appended.
                    if (!checklist.has(target)) {
                        checklist.put(target, new JSONArray());
                    }
                    checklist.getJSONArray(target).put(question);
                }
                return optionType;
            }
        }
        return optionType;
    }

    /**
     * Null, empty or non-numeric text such as "abc" gives 0 instead of an exception.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static byte[] readFile(File file) throws IOException {
        // The buffer is sized to the file's length. Reads fill it until it is full or the stream
        // ends, and bytes never read stay zero.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return bytes;
    }
}
