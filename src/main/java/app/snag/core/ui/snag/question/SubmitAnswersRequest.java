/*
 * Sends every answer in the JSON array in one multipart request. getParams turns each answer
 * object into text fields keyed by its index. getByteData reads the photo file named by an
 * answer's "file" key into an upload part under that same index. Both methods walk the same array,
 * so the photo and the text fields of answer i share the index i. The auth token comes from the
 * session of the fragment's activity.
 */
package app.snag.core.ui.snag.question;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.snag.core.data.UserSession;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;

/**
 * Sends all the answers the question screen's tabs collected, as one multipart request with the
 * fields the tabs send one by one ("snag_answers[i][question_id]", ..., a photo as
 * "snag_answers[i]docs[i][file]").
 */
public class SubmitAnswersRequest extends MultipartRequest {
    public final JSONArray answers;

    public SubmitAnswersRequest(SnagQuestionFragment fragment, int method, String url, Response.Listener<NetworkResponse> listener,
                                Response.ErrorListener errorListener, JSONArray answers) {
        // The token is read once, when the request is built, not each time the request is sent.
        super(method, url, listener, errorListener, new UserSession(fragment.activity).getAuthToken());
        this.answers = answers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Field names carry the answer's position, e.g. the answer at index 2 gives
        // "snag_answers[2][question_id]" and "snag_answers[2][ans_descr]".
        for (int i = 0; i < answers.length(); i++) {
            // The try sits inside the loop, so a key missing from one answer stops only that
            // answer's remaining fields. Fields it already put stay, and the loop goes on with the
            // next answer.
            try {
                JSONObject answer = answers.getJSONObject(i);
                params.put("snag_answers[" + i + "][question_id]", answer.getString("question_id"));
                params.put("snag_answers[" + i + "][quest_map_id]", answer.getString("quest_map_id"));
                params.put("snag_answers[" + i + "][quest_option_id]", answer.getString("quest_option_id"));
                params.put("snag_answers[" + i + "][ans_descr]", answer.getString("ans_descr"));
                // Comments are optional, so they are sent only when the answer has them.
                if (answer.has("comments")) {
                    params.put("snag_answers[" + i + "][comments]", answer.getString("comments"));
                }
                // The photo's text fields are sent only for answers that carry "added_from", under
                // the answer's own index.
                if (answer.has("added_from")) {
                    params.put("snag_answers[" + i + "]docs[" + i + "][comments]", answer.getString("imageComments"));
                    params.put("snag_answers[" + i + "]docs[" + i + "][added_from]", answer.getString("added_from"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public Map<String, FileUploadPart> getByteData() {
        Map<String, FileUploadPart> files = new HashMap<>();
        for (int i = 0; i < answers.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and such an element
            // is skipped.
            JSONObject answer = answers.optJSONObject(i);
            if (answer != null && answer.has("file")) {
                String path = answer.optString("file");
                // A file that cannot be read is logged and left out, and the other parts are still
                // sent.
                try {
                    files.put("snag_answers[" + i + "]docs[" + i + "][file]",
                            new FileUploadPart(path, SnagOfflineSaveTask.readFile(new File(path))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return files;
    }
}
