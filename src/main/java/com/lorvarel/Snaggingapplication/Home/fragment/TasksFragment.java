/*
 * Shows the user's daily task schedule for one status. When its view is created it binds views and
 * sets up navigation, the progress dialog and the network client. It then requests today's tasks
 * through a background task and the date-wise schedule directly, each with its own success and
 * error callbacks. onResume moves the calendar to today. openSnagRoom builds snag room arguments
 * from a project's downloaded data and navigates there, and requestDailyTasks sends the daily-task
 * request. The status field, set in onCreate, filters both requests, so it is read only after
 * onCreate.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.snag.core.data.local.entity.DownloadStatusItem;
import app.analytics.Analytics;
import app.snag.core.util.AppUtils;
import app.snag.core.network.ApiManager;
import core.snagging.app.ui.ScheduleAdapter;
import core.snagging.app.ui.callbacks.DailyTaskErrorCallback;
import core.snagging.app.ui.callbacks.DailyTaskSuccessCallback;
import core.snagging.app.ui.callbacks.ScheduleErrorCallback;
import core.snagging.app.ui.callbacks.ScheduleSuccessCallback;
import core.snagging.app.ui.model.StageInfo;
import app.snag.core.util.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TasksFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filter for both schedule requests. It defaults to pending, but onCreate replaces it with the
     * "status" argument whenever arguments exist; that argument is null if the key is absent.
     */
    public String status = "pending";

    @BindView(R.id.recyClrVwTaskCalendar)
    public RecyclerView recyClrVwTaskCalendar;
    @BindView(R.id.taskCalendar)
    public MaterialCalendarView taskCalendar;
    @BindView(R.id.mNoDataTXT)
    public MaterialTextView mNoDataTXT;

    public SimpleDateFormat dateFormat;
    public View rootView;
    public ApiManager networkClient;
    public NavController navController;
    public Unbinder unbinder;
    /**
     * Created in onViewCreated; openSnagRoom dismisses it on success and on failure.
     */
    public Dialog progressDialog;
    public ScheduleAdapter scheduleAdapter;
    public LinearLayoutManager layoutManager;


    public TasksFragment() {
    }

    /**
     * Reads the project's downloaded data for projectId, walks its entities and levels to collect
     * names and units matching entityId and levelId, and opens the snag room with them.
     */
    public static void openSnagRoom(TasksFragment tasksFragment,String projectId,String entityId, String levelId, String mappingId,StageInfo stageInfo) {

        String currentStageId = null;

        ArrayList snagUnits = new ArrayList<>();


        String projectName = null;
        String towerName = null;
        String blockName = null;

        try {
            // A null or non-numeric projectId, missing download data or unparsable JSON all land
            // in the catch below, which only dismisses the dialog.
            DownloadStatusItem downloadStatusItem = AppUtils.getDownloadStatus(tasksFragment.getActivity(), Integer.parseInt(projectId));
            JSONObject jsonObject = new JSONObject(downloadStatusItem.data);
            Gson gson = new Gson();
            SnagProjects snagProjects = gson.fromJson(jsonObject.toString(), SnagProjects.class);
            String apiProjectId = String.valueOf(snagProjects.getId());

            // If the stored id doesn't match, the names stay null and the unit list stays empty,
            // yet navigation still proceeds as long as the id parses below succeed.
            if (projectId != null && projectId.equalsIgnoreCase(apiProjectId)) {
                projectName = snagProjects.getName();
                currentStageId = String.valueOf(snagProjects.getUserSnag().id);
                // Same lookup as the pending screen. For example, entity "3" and level "8" gather
                // the units of level 8 under entity 3, and the last matching level supplies
                // blockName.
                for (int i = 0; i < snagProjects.getSnagEntities().size(); i++) {
                    String entityId_1 = String.valueOf(snagProjects.getSnagEntities().get(i).getId());
                    if (entityId != null && entityId.equalsIgnoreCase(entityId_1)) {
                        towerName = snagProjects.getSnagEntities().get(i).getName();
                        for (int j = 0; j < snagProjects.getSnagEntities().get(i).getSnagLevels().size(); j++) {
                            String levelId_1 = String.valueOf(snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getId());
                            if (levelId != null && levelId.equalsIgnoreCase(levelId_1)) {
                                blockName = snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getName();
                                snagUnits.addAll(snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getSnagUnits());
                            }
                        }
                    }
                }
            }

            // These parses only check that the ids are numeric; a failure is caught below, which
            // dismisses the dialog and skips navigating.
            int mProjectId = Integer.parseInt(projectId);
            int mEntityId = Integer.parseInt(entityId);
            int mLevelId = Integer.parseInt(levelId);


            Bundle bundle = new Bundle();
            bundle.putString("project_name", projectName);
            bundle.putString("tower_name", towerName);
            bundle.putString("block_name", blockName);
            bundle.putParcelableArrayList("snag_units", snagUnits);
            bundle.putString("unit_id", mappingId);
            bundle.putString("movement", "Dashboard");
            bundle.putString("project_id", projectId);
            bundle.putString("entityId", entityId);
            bundle.putString("level_id", levelId);
            // The stage id comes from stageInfo, not from the currentStageId found above; a null
            // stageInfo throws and ends in the catch.
            bundle.putString("currentStageId", String.valueOf(stageInfo.stageId));
            // The progress dialog is dismissed here on success and in the catch below on failure.
            tasksFragment.progressDialog.dismiss();
            // Navigates only if the tasks screen is still current, so a late call after leaving
            // doesn't fire an action undefined from another destination.
            if (tasksFragment.navController.getCurrentDestination() != null && tasksFragment.navController.getCurrentDestination().getId() == R.id.tasksFragment) {
                tasksFragment.navController.navigate(R.id.action_tasksFragment_to_snagRoomFragment, bundle, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            tasksFragment.progressDialog.dismiss();
        }



    }

    /**
     * Sends the daily-task GET to the URL built in builder. The callbacks get the fragment so they
     * can show the result. ScheduleLoaderTask calls this from its background thread.
     */
    public static void requestDailyTasks(TasksFragment tasksFragment, StringBuilder builder) {
        String url = builder.toString();
        tasksFragment.networkClient.request("DAILY_TASK", Request.Method.GET, url,
                null, new DailyTaskSuccessCallback(tasksFragment), new DailyTaskErrorCallback(tasksFragment), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once each time the fragment is created, not on each resume.
        Analytics.logEvent("My Daily Task View");
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
        if (getArguments() != null) {
            // Replaces the default status whenever arguments exist, even if they have no status
            // key.
            status = getArguments().getString("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tasks, container, false);
        return inflater.inflate(R.layout.fragment_tasks, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice, so each onDestroyView needs the fresh binder
        // created by the preceding onViewCreated.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, as CalendarDay's do, e.g. March is 2.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        // This runs on every resume, so returning to the screen moves the calendar back to today's
        // month and reselects today, dropping any earlier selection.
        CalendarDay myDoj = new CalendarDay(mYear, mMonth, mDay);
        taskCalendar.setCurrentDate(myDoj);
        taskCalendar.setSelectedDate(myDoj);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first because the bound views, taskCalendar among them, are used later in
        // this method and in onResume.
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(view);
        progressDialog = DialogUtils.createProgressDialog(getActivity());
        networkClient = ApiManager.getInstance(getActivity());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        // Today, as yyyy-MM-dd, becomes the start-date filter. The list order matters:
        // ScheduleLoaderTask reads the status at index 0 and the date at index 1.
        String currentDate = dateFormat.format(cal1.getTime());
        List<String> list = new ArrayList<>();
        list.add(status);
        list.add(currentDate);

        // The daily-task request is built on the task's background thread, while the date-wise
        // request below is sent directly; neither waits for the other.
        new ScheduleLoaderTask().execute(list);
        // Only status filters this request; unlike the daily-task request, it sends no date.
        String url = "https://app.example/datewiseschedule.json?" + "q[current_status_eq]=" + status;
        networkClient.request("DATE_WISE_SCHEDULES", Request.Method.GET, url,
                null, new ScheduleSuccessCallback(this), new ScheduleErrorCallback(this), true);


        // The listener body is empty, so picking another date doesn't reload tasks.
        taskCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            }
        });

    }


    /**
     * Turns [status, date] into the daily-task URL and hands it to requestDailyTasks. It returns
     * null, and results arrive through the request's callbacks.
     */
    public class ScheduleLoaderTask extends AsyncTask<List<String>, Void, String> {

        @Override
        protected String doInBackground(List<String>... param) {
            Calendar cal1 = Calendar.getInstance();

            List<String> values = param[0];
            StringBuilder builder = new StringBuilder("https://app.example/my_schedules.json?");
            // For example, status pending and date D append
            // for_android=1&q[current_status_eq]=pending&q[start_date_eq]=D after the endpoint's
            // question mark.
            builder.append("for_android=1&q[current_status_eq]=").append(values.get(0))
                    .append("&q[start_date_eq]=").append(values.get(1));

            requestDailyTasks(TasksFragment.this,builder);

            return null;
        }
    }



}
