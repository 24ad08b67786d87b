package app.snag.core.data.sync;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.main.core.network.RequestQueueHolder;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import common.snag.app.util.CommonUtils;

/**
 * Sends what was done offline, first thing in a sync, one request at a time on the sync's thread:
 * each answer saved offline, with its photo, to snag_answers_android.json as the question tabs
 * post it (marked sent once accepted), then each queued checklist request to
 * user_checklist_create.json (dropped from the queue once accepted); a room's checklists queued by
 * the question screen leave once none of that room's answers is unsent. What the server refuses
 * stays for the next sync.
 */
public class OfflineQueueSender {

    /**
     * Waits on each request in turn, so it must run off the main thread.
     */
    public static void sendAll(Context context) {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        UserSession session = new UserSession(context);
        // Answers go first, so the room checklists below are dropped only after their answers are
        // sent.
        for (SnagAnswerEntity answer : dao.getUnsentAnswers()) {
            try {
                JSONArray answers = new JSONArray(answer.answersJson);
                OfflineImage image = dao.getOfflineImage(answer.id);
                RequestFuture<com.android.volley.NetworkResponse> future = RequestFuture.newFuture();
                send(context, new MultipartRequest(Request.Method.POST, "https://api.example/snag_answers_android.json",
                        future, future, session.getToken()) {
                    @Override
                    public Map<String, FileUploadPart> getByteData() {
                        Map<String, FileUploadPart> parts = new HashMap<>();
                        if (image != null && image.imageBytes != null) {
                            // Index 0 on both sides, matching the one-answer arrays
                            // SnagOfflineSaveTask stores.
                            parts.put("snag_answers[0]docs[0][file]", new FileUploadPart(image.documentPath, image.imageBytes));
                        }
                        return parts;
                    }

                    @Override
                    public Map<String, String> getParams() {
                        return fields(answers);
                    }
                }, future);
                // Reached only when the wait returned a response; an error or timeout leaves the
                // answer unsent.
                dao.markAnswerSent(answer.id);
            } catch (Exception e) {
                Log.e("OfflineSync", "answer left for the next sync", e);
            }
        }
        // Read again after sending, so only answers still refused hold their room's checklists
        // back.
        List<SnagAnswerEntity> unsent = dao.getUnsentAnswers();
        try (Cursor queued = dao.getQueuedRequests()) {
            while (queued.moveToNext()) {
                try {
                    if (queued.getString(1).startsWith("[")) {
                        // the room's checklists as the question screen saved them offline (tag
                        // project_unit_roomType_level): their answers went above as snaganswers rows
                        String[] ids = queued.getString(2).split("_");
                        // ids[1] is the unit and ids[2] the room type; a tag with fewer or
                        // non-numeric parts throws, and the row stays queued.
                        if (!hasUnsent(unsent, Integer.parseInt(ids[1]), Integer.parseInt(ids[2])))
                            dao.deleteQueuedRequest(queued.getInt(0));
                        continue;
                    }
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    send(context, new JsonObjectRequest(Request.Method.POST, "https://checklists.example/user_checklist_create.json?",
                            new JSONObject(queued.getString(1)), future, future) {
                        @Override
                        public Map<String, String> getHeaders() {
                            return MultipartRequest.authHeader(session.getToken());
                        }
                    }, future);
                    dao.deleteQueuedRequest(queued.getInt(0));
                } catch (Exception e) {
                    Log.e("OfflineSync", "checklist left for the next sync", e);
                }
            }
        }
    }

    /** Whether any of answers was given in unit's room type. */
    public static boolean hasUnsent(List<SnagAnswerEntity> answers, int unitId, int roomTypeId) {
        for (SnagAnswerEntity answer : answers) {
            // The unit id is compared with each answer's mappingId.
            if (answer.mappingId == unitId && answer.roomTypeId == roomTypeId) return true;
        }
        return false;
    }

    /** The form fields of the answers, named as the question tabs name them. */
    public static Map<String, String> fields(JSONArray answers) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < answers.length(); i++) {
            try {
                JSONObject answer = answers.getJSONObject(i);
                // A missing key throws here, and that answer's later fields are left out while the
                // rest are still sent.
                params.put("snag_answers[" + i + "][question_id]", answer.getString("question_id"));
                params.put("snag_answers[" + i + "][quest_map_id]", answer.getString("quest_map_id"));
                params.put("snag_answers[" + i + "][quest_option_id]", answer.getString("quest_option_id"));
                params.put("snag_answers[" + i + "][ans_descr]", answer.getString("ans_descr"));
                if (answer.has("comments"))
                    params.put("snag_answers[" + i + "][comments]", answer.getString("comments"));
                if (answer.has("added_from")) {
                    // The docs index is the answer's index, so only answer 0 lines up with the
                    // file part's name.
                    params.put("snag_answers[" + i + "]docs[" + i + "][comments]", answer.getString("imageComments"));
                    params.put("snag_answers[" + i + "]docs[" + i + "][added_from]", answer.getString("added_from"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /** Sends request through the app's queue and waits for its answer; throws if it fails. */
    public static void send(Context context, Request<?> request, RequestFuture<?> future) throws Exception {
        // Volley's own timeout is 500000 ms (500 s) with one retry; the wait below ends the sync's
        // hold sooner when requestTimeout is shorter.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        RequestQueueHolder.getInstance(context.getApplicationContext()).add(request);
        // An error Volley reports comes out as an ExecutionException, a late answer as a
        // TimeoutException; the callers keep the item for the next sync.
        future.get(CommonUtils.requestTimeout, TimeUnit.SECONDS);
    }
}
