package snag.app.core.home.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;

import app.common.util.NetworkUtils;

/** A failed lock request: the error is shown and the items keep their stored lock state. */
public class LockStatusErrorListener implements Response.ErrorListener {

    public final PendingFragment fragment;

    public LockStatusErrorListener(PendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.showApiError(fragment.activity, error);
        // The progress dialog is closed here as well, since the success listener is not called
        // when the request fails.
        fragment.progressDialog.dismiss();
    }
}
