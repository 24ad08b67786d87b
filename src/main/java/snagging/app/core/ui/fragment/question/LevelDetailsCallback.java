/*
 * Volley success listener that passes the whole JSON reply, with the fragment, to
 * SnagQuestionFragment.saveLevelDetails. It does no parsing itself.
 */
package snagging.app.core.ui.fragment.question;

import com.android.volley.Response;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

import org.json.JSONObject;

/** The reply of snag_levels/{id}.json: the level's details are stored for offline use. */
public class LevelDetailsCallback implements Response.Listener<JSONObject> {
    public final SnagQuestionFragment fragment;

    public LevelDetailsCallback(SnagQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Volley delivers responses on the main thread by default, so saveLevelDetails is called
        // there.
        SnagQuestionFragment.saveLevelDetails(fragment, response);
    }
}
