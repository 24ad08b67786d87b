package com.lorvarel.Snaggingapplication.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TasksFragmentTest extends BackendTestSupport {

    @Test
    public void pendingCounterShowsTodaysTasksAndOtherDatesOnTheCalendar() {
        // A copy of the seed schedule, moved to another unit and re-dated to today, so the counter
        // counts two tasks while today's list holds only this one (B-101).
        JsonObject today = backend.find("schedules", "id", "1").deepCopy();
        today.addProperty("id", 2);
        today.addProperty("unit_id", 2);
        // Today on the device clock; the selected-date check below relies on CalendarDay.today()
        // falling on the same day.
        today.addProperty("start_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        backend.array("schedules").add(today);
        MainActivity main = openMain("inspector@snag.example");
        HomeFragment home = HomeFragmentTest.openDashboard(main);
        // Both schedules are counted here, though only one of them is dated today.
        assertEquals("My Task : 2", home.tvTaskAssigned.getText().toString());
        home.tvPendingTask.performClick();
        waitInTime(() -> currentFragment(main) instanceof TasksFragment
                && ((TasksFragment) currentFragment(main)).scheduleAdapter != null);
        TasksFragment tasks = (TasksFragment) currentFragment(main);
        assertEquals("pending", tasks.status);
        // The pending list opens on today, so the seed schedule on its own date is not listed yet.
        assertEquals(CalendarDay.today(), tasks.taskCalendar.getSelectedDate());
        waitInTime(() -> tasks.scheduleAdapter.getItemCount() == 1);
        assertEquals("B-101", tasks.scheduleAdapter.stages.get(0).unitName);

        // Choosing the seed schedule's date lists it; a date without tasks shows the empty message.
        for (CalendarDay day : new CalendarDay[]{CalendarDay.from(2024, 5, 1), CalendarDay.from(2024, 5, 2)}) {
            // Called by reflection so the calendar behaves as on a tap; true marks the day as
            // selected.
            ReflectionHelpers.callInstanceMethod(tasks.taskCalendar, "onDateClicked",
                    ReflectionHelpers.ClassParameter.from(CalendarDay.class, day), ReflectionHelpers.ClassParameter.from(boolean.class, true));
            // Day 1 must list exactly the seed schedule (A-101) and day 2 nothing; the loop ends
            // on day 2, so the checks below see the empty state.
            waitInTime(() -> tasks.scheduleAdapter.getItemCount() == (day.getDay() == 1 ? 1 : 0)
                    && (day.getDay() != 1 || "A-101".equals(tasks.scheduleAdapter.stages.get(0).unitName)));
        }
        assertEquals(0, tasks.scheduleAdapter.getItemCount());
        assertEquals(View.VISIBLE, tasks.mNoDataTXT.getVisibility());
    }

    @Test
    public void wipCounterWithNoTasksShowsTheEmptyMessage() {
        MainActivity main = openMain("inspector@snag.example");
        HomeFragmentTest.openDashboard(main).tvWipTask.performClick();
        waitInTime(() -> currentFragment(main) instanceof TasksFragment
                && ((TasksFragment) currentFragment(main)).scheduleAdapter != null);
        TasksFragment tasks = (TasksFragment) currentFragment(main);
        assertEquals("wip", tasks.status);
        assertEquals(View.VISIBLE, tasks.mNoDataTXT.getVisibility());
        // The seed gives this user no schedule counted as wip.
        assertTrue(tasks.scheduleAdapter.getItemCount() == 0);
    }
}
