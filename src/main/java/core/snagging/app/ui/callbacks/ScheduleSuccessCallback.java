/*
 * Parses each entry of datewise_schedules into a date and its StageInfo list and stores them in
 * byDate. It then adds a calendar decorator that dots each date in byDate, and a date listener
 * that passes the chosen date's list to DailyTaskSuccessCallback.show. The decorator and the
 * listener both read byDate when they run, so all three share that map.
 */
package core.snagging.app.ui.callbacks;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Home.fragment.TasksFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.snagging.app.ui.model.StageInfo;

/**
 * The schedules by date ("datewise_schedules": a date and its schedules): the calendar marks each
 * date that has any, and choosing a date lists that date's schedules.
 */
public class ScheduleSuccessCallback implements Response.Listener<JSONObject> {

    public final TasksFragment fragment;
    /**
     * Keyed by CalendarDay; when a date appears twice, the list parsed last is kept.
     */
    public final Map<CalendarDay, List<StageInfo>> byDate = new HashMap<>();

    public ScheduleSuccessCallback(TasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (fragment.taskCalendar == null) {
            return;
        }
        try {
            JSONArray days = response.getJSONArray("datewise_schedules");
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                List<StageInfo> stages = new Gson().fromJson(day.getJSONArray("schedules").toString(),
                        new TypeToken<List<StageInfo>>() { }.getType());
                // Dates are parsed with the fragment's dateFormat, so the server's date strings
                // must match that pattern, or handling of the whole response stops at the first
                // mismatch.
                byDate.put(CalendarDay.from(fragment.dateFormat.parse(day.getString("date"))), stages);
            }
        } catch (JSONException | java.text.ParseException e) {
            e.printStackTrace();
            // Returning here adds no decorator and no listener, although any dates parsed before
            // the failure stay in byDate.
            return;
        }
        fragment.taskCalendar.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return byDate.containsKey(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new DotSpan(6));
            }
        });
        fragment.taskCalendar.setOnDateChangedListener((widget, date, selected) -> {
            List<StageInfo> stages = byDate.get(date);
            // A date with no schedules gets an empty list, so the task list clears and shows the
            // no-data text instead of the previous date's rows.
            DailyTaskSuccessCallback.show(fragment, stages == null ? new ArrayList<>() : stages);
        });
    }
}
