/*
 * Shows a dashboard of task counters and a project list, built from one JSON response that is
 * cached in shared preferences under "PROJECT_COUNTER_LIST_Tag", or fetched from the server when
 * no cache exists and the network is up. Most setup waits one second after the view is created. It
 * then builds the session, broadcast receivers, database DAO, request manager and list, resets the
 * paging and filter state kept by PendingFragment, and clears ProjectCache. populateDashboard
 * stores the response, fills the counters and rebuilds the project list; checkProjectListLoaded
 * then either opens a loading dialog or closes the host activity's dialog and, after a
 * pull-to-refresh, starts ProjectCountTask. Tapping a counter opens the tasks screen, and tapping
 * a project row opens the pending screen, each with arguments in a Bundle.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Model.Projects.DashBoardProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;

import app.snag.core.network.AppController;
import app.snag.core.network.ApiManager;
import app.snag.core.adapter.ProjectListAdapter;
import app.snag.core.adapter.task.ProjectCountTask;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.notification.SnagNotification;
import app.snag.core.data.UserSession;
import app.snag.core.storage.notification.SnagNotificationTask;
import app.snag.core.util.FilterState;
import app.snag.core.util.LoadingDialogHelper;
import app.snagging.core.filters.screen.model.ProjectCache;
import tasks.TaskExecutors;
import tasks.BackgroundTask;
import app.analytics.Analytics;
import app.snag.core.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements OnSnagActionListener, SwipeRefreshLayout.OnRefreshListener,
        Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Static, so it is shared by every instance. onRefresh sets it, and checkProjectListLoaded
     * reads it and clears it, so ProjectCountTask starts once per pull-to-refresh.
     */
    public static boolean shouldRefresh;
    /**
     * Set in onCreateView. populateDashboard looks its views up again from here, because the bound
     * fields may have been nulled by unbind.
     */
    public View rootView;
    public LinearLayoutManager layoutManager;
    public ProjectListAdapter projectAdapter;
    @BindView(R.id.mProgressBarView)
    public ProgressBar mProgressBar;
    @BindView(R.id.mProjectSnagList)
    public RecyclerView mProjectSnagList;
    @BindView(R.id.swipeRefreshProject)
    public SwipeRefreshLayout swipeRefreshProject;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    @BindView(R.id.tvTaskAssigned)
    public MaterialTextView tvTaskAssigned;
    @BindView(R.id.tvPendingTask)
    public MaterialTextView tvPendingTask;
    @BindView(R.id.tvWipTask)
    public MaterialTextView tvWipTask;
    @BindView(R.id.tvCompletedTask)
    public MaterialTextView tvCompletedTask;

    @BindView(R.id.incDailyTask)
    public View incDailyTask;

    public Activity activity;
    public UserSession prefs;
    public Unbinder unbinder;
    public NavController navController;
    public DatabaseUpdatedReceiver databaseUpdatedReceiver;
    public DatabaseUnupdatedReceiver databaseUnupdatedReceiver;
    /**
     * Created in the delayed setup and filled by parseProjects. The adapter is built on this same
     * list, so a row's adapter position indexes it directly.
     */
    public ArrayList<DashBoardProjects> projects;
    /**
     * Sent as the tag of both dashboard requests. onResponse compares it with the request
     * manager's current request to tell a dashboard reply from a notifications reply.
     */
    public String requestTag = "DASHBOARD";
    public ApiManager requestManager;
    public AppController appController;
    /**
     * Counts the passes in which the project list is not yet marked loaded. Only the first pass
     * creates a LoadingDialogHelper, so later passes do not stack dialogs.
     */
    public int loadCount = 0;
    public SnagRoomDataBase database;
    public ChecklistDao snagDao;
    /**
     * Read once in onViewCreated: false hides the daily-task include and true shows it.
     */
    public boolean isDailyTaskVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be an Activity. The stored reference serves as the Context
        // for later setup.
        activity = (Activity) context;
        AppUtils.prepareActivity(activity);

        // After super.onAttach, getActivity returns the host. Its cache directory is emptied on
        // every attach, and any failure is only printed.
        Context context1 = getActivity();
        try {
            File dir = context1.getCacheDir();
            AppUtils.deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // The fields are also looked up by hand, so they hold views before ButterKnife binds them
        // in onViewCreated.
        mProgressBar = rootView.findViewById(R.id.mProgressBarView);
        mProjectSnagList = rootView.findViewById(R.id.mProjectSnagList);
        swipeRefreshProject = rootView.findViewById(R.id.swipeRefreshProject);
        noDataError = rootView.findViewById(R.id.noDataError);
        tvTaskAssigned = rootView.findViewById(R.id.tvTaskAssigned);
        tvPendingTask = rootView.findViewById(R.id.tvPendingTask);
        tvWipTask = rootView.findViewById(R.id.tvWipTask);
        tvCompletedTask = rootView.findViewById(R.id.tvCompletedTask);
        incDailyTask = rootView.findViewById(R.id.incDailyTask);
        return rootView;
    }

    /*
     * Method name: onViewCreated;
     * Description: initialise all data with inflated layout views;
     * Parameters: invoked when view is returned successfully from onCreateView() method;
     * Returns: none;
     * */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The Unbinder is kept so onDestroyView can null these fields again.
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(view);
        // The progress bar stays visible through the one-second delay until the adapter is built
        // or a notifications reply arrives. With no cache and no network it stays visible.
        mProgressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was destroyed or replaced during the delay, setup is skipped so it
                // does not act on a stale view.
                if (getView() != view) {
                    return;
                }

                // The fields may have been nulled by an unbind in the meantime, so each one is
                // found again from the captured view.
                if (mProgressBar == null) {
                    mProgressBar = view.findViewById(R.id.mProgressBarView);
                }
                if (mProjectSnagList == null) {
                    mProjectSnagList = view.findViewById(R.id.mProjectSnagList);
                }
                if (swipeRefreshProject == null) {
                    swipeRefreshProject = view.findViewById(R.id.swipeRefreshProject);
                }
                if (noDataError == null) {
                    noDataError = view.findViewById(R.id.noDataError);
                }

                prefs = new UserSession(activity);

                databaseUpdatedReceiver = new DatabaseUpdatedReceiver();
                databaseUnupdatedReceiver = new DatabaseUnupdatedReceiver();
                // The receivers must exist before they are registered. onResume also calls
                // registerReceivers, which catches any exception.
                registerReceivers();

                projects = new ArrayList<>();
                swipeRefreshProject.setOnRefreshListener(HomeFragment.this);

                database = SnagRoomDataBase.getDatabase(activity);
                snagDao = database.getDao();
                requestManager = ApiManager.getInstance(activity);
                appController = AppController.getInstance();

                layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mProjectSnagList.setLayoutManager(layoutManager);
                mProjectSnagList.setHasFixedSize(true);
                mProjectSnagList.setItemAnimator(new DefaultItemAnimator());
                swipeRefreshProject.setEnabled(true);

                // An empty string means nothing is cached. In that case the API is called, but
                // only when the network is available; otherwise the cached JSON is rendered
                // without a request.
                String localData = prefs.preferences.getString("PROJECT_COUNTER_LIST_Tag", "");
                if (localData.equalsIgnoreCase("")) {
                    // No cached data: invoke API
                    if (AppUtils.isNetworkAvailable(activity)) {
                        fetchDashboard();
                    }
                } else {
                    try {
                        // If the cached JSON is malformed, the error is only printed and the
                        // screen stays empty.
                        populateDashboard(new JSONObject(localData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //clear saved filters
                FilterState.selectedFilter = "";
                // The static paging state of PendingFragment goes back to page 1, position 0 and
                // total 0, so the pending screen starts fresh on its next visit.
                PendingFragment.currentPage = 1;
                PendingFragment.selectedPosition = 0;
                PendingFragment.pageTotal = 0;
                PendingFragment.filteredPage = 1;
                if (getActivity() != null) {
                    UserSession session = new UserSession(getActivity());
                    // Each commit writes synchronously, so the cleared keys are stored before the
                    // filters are reset below.
                    session.editor.putString("lDatasetFilteredTag", "").commit();
                    session.editor.putString("datasetArrayListTag", "").commit();
                    session.editor.putString("PendingFragmentSelectedTowerId", "").commit();
                }
                if (getActivity() != null) {
                    AppUtils.clearFilters(getActivity());
                }
                // The cached project list is cleared off the main thread. Afterwards, if the host
                // is MainActivity, its filter icon goes back to the default drawable.
                TaskExecutors.getInstance()
                        .execute(new BackgroundTask() {
                            @Override
                            public Object doInBackground() {
                                ProjectCache.getInstance().snagProjects = null;
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object result) {
                                if (getActivity() instanceof MainActivity) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.ivFilters.setImageDrawable(mainActivity.getResources()
                                            .getDrawable(R.drawable.ic_filters));
                                }
                            }
                        });


            }
        }, 1000);

        // The counter listeners are set at once rather than after the delay. Each passes its
        // status string ("pending", "wip" or "complete") to navigateToTasks.
        tvPendingTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTasks("pending");
            }
        });
        tvWipTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTasks("wip");
            }
        });
        tvCompletedTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTasks("complete");
            }
        });

        if (isDailyTaskVisible) {
            incDailyTask.setVisibility(View.VISIBLE);
        } else {
            incDailyTask.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once each time the fragment is created, not on each view creation.
        Analytics.logEvent("Dashboard View");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; the receivers are unregistered only in onDestroyView.
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        database = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        try {
            if (databaseUpdatedReceiver != null) {
                if (getActivity() != null) {
                    getActivity().unregisterReceiver(databaseUpdatedReceiver);
                }
            }
            if (databaseUnupdatedReceiver != null) {
                if (getActivity() != null) {
                    getActivity().unregisterReceiver(databaseUnupdatedReceiver);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        databaseUpdatedReceiver = null;
        databaseUnupdatedReceiver = null;

        System.gc();
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", requestTag + " : " + response.toString());
        try {
            // A current request tagged "DASHBOARD" is a dashboard reply. Any other reply is
            // treated as a notifications reply.
            if (requestManager.currentRequest.getTag().equals(requestTag)) {
                populateDashboard(response);
            } else if (response.has("snag_notifications") && response.getJSONArray("snag_notifications").length() > 0) {
                // Update Snag Notification Table
                JSONArray jArray = response.getJSONArray("snag_notifications");
                try {
                    // The notification table is emptied first, then one SnagNotificationTask is
                    // started for each array element, so the table ends up holding only this
                    // reply's items.
                    snagDao.deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int index = 0; index < jArray.length(); index++) {
                    SnagNotification snagNotification = new Gson().fromJson(jArray.getJSONObject(index).toString(), SnagNotification.class);
                    new SnagNotificationTask(activity).execute(snagNotification);
                }

                projectAdapter.notifyDataSetChanged();
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
                    mProgressBar.setVisibility(View.GONE);
            } else {
                //No notifications received: clear the table
                try {
                    snagDao.deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // String.valueOf keeps a null error message from breaking the log call.
            Log.e("VolleyError", String.valueOf(error.getMessage()));
            AppUtils.handleVolleyError(activity, error);
            // The loading dialog is closed before the retry dialog opens, so the two are not shown
            // together.
            dismissLoadingDialog();
            showTimeoutDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Tells checkProjectListLoaded to start ProjectCountTask once this reload arrives.
        shouldRefresh = true;
        // The list is emptied and the adapter told before the request goes out, so rows do not
        // keep showing old data while the refresh is in flight.
        projects.clear();
        if (projectAdapter != null) {
            projectAdapter.notifyDataSetChanged();
        }
        swipeRefreshProject.setEnabled(true);
        String url = "https://api.example/project_checklist_counter.json?";
        Log.e("getScreenDetail", "" + url);
        // A successful reply goes to dashboardListener, and from there to populateDashboard.
        // Errors go to onErrorResponse.
        requestManager.sendRequest(requestTag, Request.Method.GET, url, null, dashboardListener, this, true);
    }

    @Override
    public void onProjectClick(View view, int position) {
        // A row tapped while the list waits for its next layout has no position yet.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The tapped row's view holder carries the tower id, which is passed on only when it is
        // not null.
        ProjectListAdapter.ProjectViewHolder viewHolder = (ProjectListAdapter.ProjectViewHolder) mProjectSnagList.findViewHolderForAdapterPosition(position);
        String selectedTowerId = viewHolder.towerId;
        Bundle bundle = new Bundle();
        bundle.putString("projectId", String.valueOf(projects.get(position).getId()));
        // The tapped counter tile picks filterStatus. A tap on any other view leaves filterStatus
        // out of the bundle.
        if (view.getId() == R.id.mLayoutInspectCNT) {
            bundle.putString("filterStatus", "pending");
        } else if (view.getId() == R.id.mLayoutReviewedCNT) {
            bundle.putString("filterStatus", "wip");
        } else if (view.getId() == R.id.mLayoutCompleteCNT) {
            bundle.putString("filterStatus", "complete");
        }

        if (selectedTowerId != null)
            bundle.putString("selectedTowerId", selectedTowerId);


        // Navigation happens only while home is the current destination, so a second fast tap is
        // ignored. The tapped view is then disabled.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.homeFragment) {
            navController.navigate(R.id.action_homeFragment_to_pendingFragment, bundle, null);
            view.setEnabled(false);
        }
    }

    /**
     * Sends the same request as onRefresh, but without clearing the list or setting shouldRefresh.
     */
    public void fetchDashboard() {
        String url = "https://api.example/project_checklist_counter.json?";
        Log.e("getScreenDetail", "" + url);
        requestManager.sendRequest(requestTag, Request.Method.GET, url, null, dashboardListener, this, true);
    }

    public Response.Listener<JSONObject> dashboardListener = response -> populateDashboard(response);

    /**
     * Stores the response first, so the next onViewCreated can render it from the cache without a
     * network call.
     */
    public void populateDashboard(JSONObject response) {
        try {
            prefs.editor.putBoolean("isDashboardLoaded", true).commit();
            prefs.editor.putString("PROJECT_COUNTER_LIST_Tag", response.toString()).commit();

            // Views are looked up again from rootView, because a reply can arrive after unbind has
            // nulled the bound fields.
            mProgressBar = rootView.findViewById(R.id.mProgressBarView);
            mProjectSnagList = rootView.findViewById(R.id.mProjectSnagList);
            swipeRefreshProject = rootView.findViewById(R.id.swipeRefreshProject);
            noDataError = rootView.findViewById(R.id.noDataError);
            tvTaskAssigned = rootView.findViewById(R.id.tvTaskAssigned);
            tvPendingTask = rootView.findViewById(R.id.tvPendingTask);
            tvWipTask = rootView.findViewById(R.id.tvWipTask);
            tvCompletedTask = rootView.findViewById(R.id.tvCompletedTask);
            incDailyTask = rootView.findViewById(R.id.incDailyTask);

            // For example, {"total_count":10,"complete":3,"wip":2,"pending":5} shows "My Task :
            // 10", "3", "2" and "5". A missing key makes getInt throw, and the project list is
            // then skipped as well.
            if (response.has("mytasks")) {
                JSONObject jObject = response.getJSONObject("mytasks");
                String taskAssigned = "My Task : " + jObject.getInt("total_count");
                String completed = String.valueOf(jObject.getInt("complete"));
                String wip = String.valueOf(jObject.getInt("wip"));
                String pending = String.valueOf(jObject.getInt("pending"));

                tvTaskAssigned.setText(taskAssigned);
                tvCompletedTask.setText(completed);
                tvWipTask.setText(wip);
                tvPendingTask.setText(pending);

            }

            // A missing or empty "snag_project" array leaves the current list and adapter
            // unchanged.
            if (response.has("snag_project")) {
                if (response.getJSONArray("snag_project").length() > 0) {
                    if (!this.projects.isEmpty()) {
                        this.projects.clear();
                    }
                    parseProjects(0, response.getJSONArray("snag_project"));
                    checkProjectListLoaded();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The adapter is rebuilt and any refresh spinner stopped on every call. The
     * "B_PROJECT_LIST_Tag" flag then decides between opening the first loading dialog and
     * finishing up.
     */
    public void checkProjectListLoaded() {
        Boolean isProjectLoaded = prefs.preferences.getBoolean("B_PROJECT_LIST_Tag", false);

        updateProjectAdapter();
        if (swipeRefreshProject != null && swipeRefreshProject.isRefreshing())
            swipeRefreshProject.setRefreshing(false);

        if (!isProjectLoaded) {
            if (getActivity() != null) {
                loadCount++;
                if (loadCount == 1) {
                    new LoadingDialogHelper(getActivity());
                }
            }
        } else {
            // Runs only after a pull-to-refresh. The flag is cleared right away so the task starts
            // once.
            if (shouldRefresh) {
                TaskExecutors.getInstance()
                        .execute(new ProjectCountTask(HomeFragment.this));
                shouldRefresh = false;
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Registered for the "receive_database_updated_broadcast" action; it only closes the loading
     * dialog.
     */
    public class DatabaseUpdatedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoadingDialog();
        }
    }

    /**
     * The dialog belongs to MainActivity. When the fragment is detached, or the host is some other
     * activity, nothing happens.
     */
    public void dismissLoadingDialog() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).loadingDialog != null) {
                ((MainActivity) getActivity()).loadingDialog.dismiss();
            }
        }
    }

    /**
     * Registered for "receive_database_unupdated_broadcast". It closes the loading dialog and
     * offers a retry.
     */
    public class DatabaseUnupdatedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoadingDialog();
            showTimeoutDialog();
        }
    }

    /**
     * Each action gets its own IntentFilter. Any failure, for example with no host activity, is
     * only printed.
     */
    public void registerReceivers() {
        try {
            String action = "receive_database_updated_broadcast";
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            getActivity().registerReceiver(databaseUpdatedReceiver, filter);
            action = "receive_database_unupdated_broadcast";
            filter = new IntentFilter();
            filter.addAction(action);
            getActivity().registerReceiver(databaseUnupdatedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled and RETRY is its only button. Without a network, RETRY just
     * closes it; with a network, a new progress dialog is set on MainActivity and the dashboard is
     * fetched again.
     */
    public void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Connection Time Out");
        builder.setCancelable(false);
        builder.setMessage("Oops ! It is taking longer than usual. It can be due to slow internet connection.");
        builder.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (AppUtils.isNetworkAvailable(activity)) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.loadingDialog = AppUtils.createProgressDialog(mainActivity, "Setting up Snag360 ...");
                    mainActivity.loadingDialog.show();
                    fetchDashboard();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Recurses once per element. The first element that fails to parse stops the recursion,
     * keeping only the earlier ones; with three items and a malformed second, only the first is
     * added.
     */
    public void parseProjects(int index, JSONArray jArray) {
        if (index < jArray.length()) {
            try {
                DashBoardProjects project = new Gson().fromJson(jArray.getJSONObject(index).toString(), DashBoardProjects.class);
                projects.add(project);
                parseProjects((index + 1), jArray);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A new adapter is built on each call over projects, with an empty SnagProjects list. The view
     * cache size equals the project count, so rows are kept rather than recycled.
     */
    public void updateProjectAdapter() {
        final ArrayList<SnagProjects> snagProjectsArrayList = new ArrayList<>();
        if (mProjectSnagList != null) {
            mProjectSnagList.setItemViewCacheSize(projects.size());
            projectAdapter = new ProjectListAdapter(activity, projects, snagProjectsArrayList, this);
            mProjectSnagList.setAdapter(projectAdapter);
        }
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

    }

    /**
     * Like onProjectClick, this navigates only while home is the current destination, so repeated
     * taps do not push the tasks screen twice.
     */
    public void navigateToTasks(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.homeFragment) {
            navController.navigate(R.id.action_homeFragment_to_tasksFragment, bundle, null);
        }
    }
}
