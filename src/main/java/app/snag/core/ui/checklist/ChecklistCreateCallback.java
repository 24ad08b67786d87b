/*
 * Handles the reply to creating a checklist on AddChecklistFragment: it closes the loading dialog,
 * shows the reply's message and goes back one screen.
 */
package app.snag.core.ui.checklist;

import com.android.volley.Response;
import com.lorvarel.Snaggingapplication.Snag.fragement.AddChecklistFragment;

import org.json.JSONObject;

import app.snag.core.util.AppUtils;

/**
 * The server's answer to a new checklist: its message is shown and the screen goes back.
 */
public class ChecklistCreateCallback implements Response.Listener<JSONObject> {

    public final AddChecklistFragment fragment;

    public ChecklistCreateCallback(AddChecklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // The dialog is closed before this check, so it goes away even when the fragment has no
        // host activity; in that case neither the toast nor the navigation runs.
        if (fragment.hostActivity == null) {
            return;
        }
        AppUtils.showToast(fragment.hostActivity, response.optString("message", "Checklist created"));
        fragment.navController.popBackStack();
    }
}
