package core.snagging.app.ui.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.Snaggingapplication.Home.fragment.TasksFragment;

import app.common.util.NetworkUtils;

/** The day's schedules could not be loaded: the error and the empty message are shown. */
public class DailyTaskErrorCallback implements Response.ErrorListener {

    public final TasksFragment fragment;

    public DailyTaskErrorCallback(TasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.showApiError(fragment.getContext(), error);
        // The empty message is shown only while the fragment's view is still bound.
        if (fragment.mNoDataTXT != null) {
            fragment.mNoDataTXT.setVisibility(View.VISIBLE);
        }
    }
}
