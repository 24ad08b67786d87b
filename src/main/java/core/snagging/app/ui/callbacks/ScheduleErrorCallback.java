/*
 * Reports a failed calendar schedule request through NetworkUtils.showApiError, using the
 * fragment's context.
 */
package core.snagging.app.ui.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.Snaggingapplication.Home.fragment.TasksFragment;

import app.common.util.NetworkUtils;

/** The calendar's schedules could not be loaded: the error is shown. */
public class ScheduleErrorCallback implements Response.ErrorListener {

    public final TasksFragment fragment;

    public ScheduleErrorCallback(TasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike DailyTaskErrorCallback, this changes nothing else, so the calendar keeps any
        // marks it already had.
        NetworkUtils.showApiError(fragment.getContext(), error);
    }
}
