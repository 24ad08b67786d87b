/*
 * Parses the response's schedules array into StageInfo objects and shows them in the fragment's
 * task list; the calendar callback also calls show when a date is chosen.
 */
package core.snagging.app.ui.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Home.fragment.TasksFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import core.snagging.app.ui.ScheduleAdapter;
import core.snagging.app.ui.model.StageInfo;

/** The day's schedules ("schedules") shown in the task list, or the empty message. */
public class DailyTaskSuccessCallback implements Response.Listener<JSONObject> {

    public final TasksFragment fragment;

    public DailyTaskSuccessCallback(TasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null list means the fragment's views are not there, so the response is dropped without
        // being parsed.
        if (fragment.recyClrVwTaskCalendar == null) {
            return;
        }
        try {
            List<StageInfo> stages = new Gson().fromJson(response.getJSONArray("schedules").toString(),
                    new TypeToken<List<StageInfo>>() { }.getType());
            show(fragment, stages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void show(TasksFragment fragment, List<StageInfo> stages) {
        // Each call builds a new layout manager and a new adapter, replacing whatever list was
        // shown before. An empty list shows the no-data text, and stages must not be null.
        fragment.mNoDataTXT.setVisibility(stages.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.layoutManager = new LinearLayoutManager(fragment.getContext());
        fragment.recyClrVwTaskCalendar.setLayoutManager(fragment.layoutManager);
        fragment.scheduleAdapter = new ScheduleAdapter(fragment, stages);
        fragment.recyClrVwTaskCalendar.setAdapter(fragment.scheduleAdapter);
    }
}
