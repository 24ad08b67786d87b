/*
 * Shows the user's snag projects in a swipe-refreshable list and drives per-project offline
 * downloads. One second after onViewCreated, the list comes either from stored download-status
 * entries (observeProjects then displayProjects) when a stored flag says a project list was
 * fetched before, or from the server through ProjectViewModel (loadProjectList). A pull to refresh
 * fetches the list again, stores it and sets that flag. Tapping a row's download button either
 * requests the project's download array (onResponse stores it and starts
 * DownloadingProjectServices) or reopens a progress dialog, which DownloadEventBus progress events
 * then update. The fields projects, downloadList and adapter are shared by all these paths and are
 * replaced, not merged, on each reload.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import tasks.TaskExecutors;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.snag.core.data.UserSession;
import app.snag.core.data.download.DownloadEventBus;
import app.snag.core.data.download.DownloadProgressEvent;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.network.ApiManager;
import app.snag.core.project.task.ProjectListSaveTask;
import app.snag.core.project.viewmodel.ProjectViewModel;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.DialogUtils;
import app.snag.core.util.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.adapter.SnagModelAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFragment extends Fragment implements OnSnagActionListener,
        SwipeRefreshLayout.OnRefreshListener,
        Response.ErrorListener,
        Response.Listener {
    @BindView(R.id.mSnagList)
    public RecyclerView mSnaglist;
    public ApiManager apiManager;
    public LinearLayoutManager layoutManager;
    public SnagModelAdapter adapter;
    /**
     * Tag of the download-array request; onResponse compares ApiManager's current request tag with
     * it before treating a reply as that array.
     */
    public String arrayTag = "PROJECT_ARRAY";
    /**
     * Null until the delayed setup in onViewCreated runs; displayProjects returns early while it
     * is null.
     */
    public List<SnagProjects> projects;
    public UserSession preferences;
    public Dialog loadingDialog;
    /**
     * Set by progress events: true on RUNNING, false on COMPLETED or FAILED. onItemClick uses it
     * to reopen the progress dialog instead of starting another download.
     */
    public boolean downloading = false;
    /**
     * Created by showDownloadProgressDialog, together with the three widget fields below, and
     * updated by the progress observer.
     */
    public AlertDialog progressDialog;
    public ProgressBar dialogProgressBar;
    public TextView progressCountText,snagLevelText;
    /**
     * selectedPosition is the row whose name labels the progress dialog; projectId goes into the
     * array request URL and the service start.
     */
    public int selectedPosition,projectId;
    /**
     * Built by displayProjects in step with projects, so one position indexes both.
     */
    public List<DownloadStatusItem> downloadList;
    public ProjectViewModel viewModel;
    public Activity activity;
    public Unbinder unbinder;
    public DatabaseUpdateReceiver receiver;
    public SnagRoomDataBase roomDatabase;
    @BindView(R.id.mProgressBarView)
    public ProgressBar progressBar;
    @BindView(R.id.projectRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    public View fragmentView;
    public DownloadEventBus downloadEventBus;
    /**
     * Holds the LiveData created by the latest observeProjects call.
     */
    public LiveData<List<DownloadStatusItem>> projectArrayLiveData;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for every later call that needs a Context or window; onCreate already relies on
        // it, since it runs after onAttach.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.analytics.Analytics.logEvent("Snag Project List View");
        // The flag is added here; no method of this class clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView is a separate inflation of the layout; the view returned on the next line
        // is the one passed to onViewCreated and bound there.
        fragmentView = inflater.inflate(R.layout.fragment_projects, container, false);
        return inflater.inflate(R.layout.fragment_projects, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the @BindView fields from the shown view; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        receiver = new DatabaseUpdateReceiver();
        // Registered before the delayed setup, so a broadcast in that first second reaches
        // displayProjects while projects is still null, and it returns at its null check.
        registerDatabaseReceiver();
        progressBar.setVisibility(View.VISIBLE);
        // Everything below runs one second later on the main thread. Until then apiManager,
        // preferences, viewModel, adapter and projects are null, so methods that use them depend
        // on this block having run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                roomDatabase = SnagRoomDataBase.getDatabase(activity);
                roomDatabase.getDao();
                loadingDialog = DialogUtils.createLoadingDialog(activity);
                apiManager = ApiManager.getInstance(activity);
                downloadEventBus = DownloadEventBus.getInstance();
                preferences = new UserSession(activity);
                if (getContext() != null) {
                    // Scoped to this fragment, so the same ProjectViewModel instance is returned
                    // when the view is recreated.
                    viewModel = new ViewModelProvider(ProjectFragment.this).get(ProjectViewModel.class);
                }
                layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                // Look the views up directly when they were not bound
                if (mSnaglist == null) {
                    mSnaglist = fragmentView.findViewById(R.id.mSnagList);
                    progressBar = fragmentView.findViewById(R.id.mProgressBarView);
                    swipeRefreshLayout = fragmentView.findViewById(R.id.projectRefresh);
                }
                mSnaglist.setLayoutManager(layoutManager);
                mSnaglist.setHasFixedSize(true);
                mSnaglist.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                // Making projects non-null here is what lets displayProjects proceed.
                projects = new ArrayList<>();

                swipeRefreshLayout.setOnRefreshListener(ProjectFragment.this);

                // downloadEventBus is checked for null before the observer is attached to
                // getViewLifecycleOwner(). Without downloadEventBus, no progress events reach this screen.
                if (downloadEventBus!=null && getView()!=null) {
                    // Runs on each progress event while the view lifecycle is alive. The dialog
                    // widgets it touches exist only once showDownloadProgressDialog has run, which
                    // the isShowing checks guard.
                    final Observer<DownloadProgressEvent> observer = progressEvent -> {
                        switch (progressEvent.state) {
                            case RUNNING:
                                Log.d("Status", "" + DownloadState.RUNNING);
                                downloading = true;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    String status = progressEvent.status;
                                    if(status!=null) {
                                        // These three statuses switch the dialog to a label-only
                                        // state: the first letter is upper-cased, so "wip" becomes
                                        // "Wip Dashboard", and the bar and percentage are hidden.
                                        // A null status changes nothing.
                                        if(status.equalsIgnoreCase("pending")||status.equalsIgnoreCase("wip")||status.equalsIgnoreCase("complete")){
                                            String value = status.substring(0, 1).toUpperCase() + status.substring(1);
                                            dialogProgressBar.setVisibility(View.GONE);
                                            progressCountText.setVisibility(View.GONE);
                                            snagLevelText.setText(value+" Dashboard");
                                        }else{
                                            // Any other status is a percentage update; an empty
                                            // status keeps the previous label.
                                            dialogProgressBar.setProgress(progressEvent.progress);
                                            progressCountText.setText(progressEvent.progress + "%");
                                            if (!progressEvent.status.equalsIgnoreCase("")) {
                                                snagLevelText.setText(progressEvent.status);
                                            }
                                        }
                                    }

                                }
                                break;
                            case COMPLETED:
                                Log.d("Status", "" + DownloadState.COMPLETED);
                                downloading = false;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    // On completion the bar is filled, a success dialog shows for
                                    // one second, and the progress dialog closes at once.
                                    dialogProgressBar.setProgress(100);
                                    progressCountText.setText("100%");
                                    Dialog dialog = DialogUtils.createSuccessDialog(activity);
                                    dialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    }, 1000);

                                    progressDialog.dismiss();
                                }
                                break;

                            case FAILED:
                                // A failure only resets the flag and closes the dialog; no message
                                // is shown here.
                                downloading = false;
                                Log.d("Status", "" + DownloadState.FAILED);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                break;

                        }
                    };

                    // Tied to the view lifecycle, so the observer is removed when the view is
                    // destroyed and added again with the next view.
                    downloadEventBus.progressEvents.observe(ProjectFragment.this.getViewLifecycleOwner(), observer);
                }

                // True once onRefresh has stored a non-empty project list. Then the list is built
                // from stored download-status entries; otherwise it is requested from the server.
                Boolean pmt = preferences.sharedPreferences.getBoolean("B_PROJECT_LIST_Tag", false);
                preferences.sharedPreferences.getBoolean("B_PROJECT_LIST_UPDATER_CALLED_Tag", false);
                if (pmt) {
                    observeProjects(ProjectFragment.this);
                }else{
                    loadProjectList();
                }
            }
        }, 1000);


    }

    /**
     * Static so the receiver and onViewCreated can pass the fragment in. Each call snapshots
     * AppUtils.getDownloadStatusList into a new LiveData and adds a new observer owned by the
     * fragment, not its view. Because the value is set before observe, the observer receives it
     * once the fragment is at least started, and displayProjects renders it.
     */
    public static void observeProjects(ProjectFragment projectFragment) {
        Context context = projectFragment.getContext();

        MutableLiveData<List<DownloadStatusItem>> live = new MutableLiveData<>();
        live.setValue(AppUtils.getDownloadStatusList(context));

        projectFragment.projectArrayLiveData = live;
        live.observe(projectFragment, new Observer<List<DownloadStatusItem>>() {
            @Override
            public void onChanged(List<DownloadStatusItem> downloads) {

                projectFragment.displayProjects(downloads);
            }
        });
    }


    /**
     * Rebuilds projects and downloadList from the entries, skipping any entry whose projectJson is
     * null in both lists so they stay index-aligned. With three entries where the second has no
     * JSON, each list gets two items, and position 1 in both refers to the third entry. An empty
     * input clears projects and leaves the adapter as it was.
     */
    public void displayProjects(List<DownloadStatusItem> downloads) {
        if (projects == null) {
            return;
        }
        // This is the first result to arrive, so the loading indicator shown in onViewCreated is
        // hidden.
        if(progressBar.getVisibility()==View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }
        if (!projects.isEmpty()){
            projects.clear();
        }

        if(! downloads.isEmpty()){
            downloadList = new ArrayList<>();
            for (int i = 0; i < downloads.size(); i++) {
                if(downloads.get(i).projectJson!=null) {
                    SnagProjects projects = new Gson().fromJson(
                            downloads.get(i).projectJson, SnagProjects.class);
                    this.projects.add(projects);
                    downloadList.add(downloads.get(i));
                    Log.e("snagProjectlis", "" + this.projects.size());
                }
            }

            // If no entry carried project JSON but the device is online, the list is requested
            // from the server instead.
            if (!projects.isEmpty()){
                // The cache size equals the row count, so scrolled-away rows keep their views
                // instead of being rebound.
                mSnaglist.setItemViewCacheSize(projects.size());
                adapter = new SnagModelAdapter(activity, projects, ProjectFragment.this,downloadList);
                mSnaglist.setAdapter(adapter);
            }else if (NetworkUtils.isNetworkAvailable(activity)){
                loadProjectList();
            }
        }
    }
    public final void registerDatabaseReceiver() {
        try{
            IntentFilter i = new IntentFilter();
            i.addAction("receive_database_updated_broadcast");
            // Runs again in onResume with the same receiver. Any failure is only logged.
            getContext().registerReceiver(receiver, i);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Each database-update broadcast re-reads the stored download-status list and redraws through
     * observeProjects.
     */
    public class DatabaseUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            observeProjects(ProjectFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDatabaseReceiver();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared loading dialog if it is still showing; this method does not cancel the
        // request.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e("projectIsStopped","true");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mSnaglist, progressBar and swipeRefreshLayout.
        unbinder.unbind();
        // The progress observer itself is removed by its view lifecycle owner.
        downloadEventBus = null;
        try{
            if (receiver != null)
                getContext().unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Requests the project's download array under arrayTag. The reply arrives in onResponse(), and onErrorResponse()
     * handles errors.
     */
    public final void downloadProjectArray() {
        if (NetworkUtils.isNetworkAvailable(activity)) {


            // For projectId 42 this gives a path ending in
            // "/project_download_array_android.json?&project_id=42".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://api.example");
            stringBuilder.append("/project_download_array_android.json?");
            stringBuilder.append("&project_id=");
            stringBuilder.append(projectId);
            Log.e("getScreenDetail", "" + stringBuilder.toString());
            apiManager.sendRequest(arrayTag, Request.Method.GET, stringBuilder.toString(), null, this, this, true);
        } else {
            // Offline, it closes the loading dialog opened by onItemClick, shows the connection
            // message and requests nothing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            DialogUtils.showMessage(activity, activity.getResources().getString(R.string.internet_connection_error));
        }


    }

    /**
     * Requests the project list through the view model and renders each list the view model
     * publishes.
     */
    public final void loadProjectList() {

        progressBar.setVisibility(View.VISIBLE);

        // The current rows are cleared before the request, so the list stays empty until the view
        // model publishes.
        if(!projects.isEmpty()){
            projects.clear();
            adapter.notifyDataSetChanged();
        }

        viewModel.apiManager.sendRequest(viewModel.requestTag, Request.Method.GET, "https://api.example/snag_projects.json", null, viewModel, viewModel, true);
        // Each call adds another observer on the view lifecycle. Each emission replaces projects
        // with the emitted list and builds a new adapter with the current downloadList, which may
        // be null or left over from an earlier displayProjects.
        viewModel.projectList.observe(getViewLifecycleOwner(), project -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

            projects = project;
            mSnaglist.setItemViewCacheSize(project.size());
            adapter = new SnagModelAdapter(activity, project, ProjectFragment.this, downloadList);
            mSnaglist.setAdapter(adapter);
        });
    }


    /**
     * Handles taps on a row's card, which toggles the adapter's level view, and on its download
     * button, which drives the download flow.
     */
    @Override
    public void onItemClick(View v, int position) {

        if (v.getId() == R.id.mProjectCard) {
            try {
                // Flips the adapter's single showingLevels flag and records the tapped row, then
                // redraws every row and scrolls to it.
                if (adapter.showingLevels) {
                    adapter.showingLevels = false;
                } else {
                    adapter.showingLevels = true;
                }

                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (mSnaglist.getLayoutManager() != null) {
                    new LinearInterpolator();
                    new DecelerateInterpolator();
                    activity.getResources().getDisplayMetrics();
                    layoutManager.scrollToPosition(position);

                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        else {
            if (v.getId() == R.id.downloadProject) {

                // Remembered so showDownloadProgressDialog can label the dialog with this
                // project's name.
                selectedPosition=position;
                // position indexes both downloadList and projects, which displayProjects builds in
                // step.
                if (downloadList != null && !downloadList.isEmpty()) {

                    // Status 0 fetches the project's download array. If the stored
                    // download-complete flag (default true) is false, an incomplete-download
                    // message is shown instead.
                    if (downloadList.get(position).downloadStatus == 0) {
                        loadingDialog.show();
                        projectId = projects.get(position).getId();
                        if (preferences.sharedPreferences.getBoolean(preferences.keyDownloadComplete, true)) {
                            downloadProjectArray();
                        } else {
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity, R.style.DialogeTheme);
                            alertDialog.setMessage(R.string.incomplete_downloaded);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            };
                            alertDialog.setPositiveButton(R.string.ok, dialogClickListener);
                            alertDialog.create().show();
                        }

                    } else {
                        if (downloadList.get(position).downloadStatus == 1) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // Status 1 while online: if a download is already running, only
                                // the progress dialog reopens. Otherwise a stored non-empty
                                // download array restarts the service, and without one the array
                                // is fetched again.
                                if(downloading){
                                    showDownloadProgressDialog();
                                }else{
                                            if (preferences.getDownloadArray() != null && !preferences.getDownloadArray().equals("")) {
                                                startDownloadService();
                                                showDownloadProgressDialog();
                                            } else {
                                                downloadProjectArray();
                                            }
                                        }
                            }
                        }
                        else{
                            DialogUtils.showMessage(activity, activity.getResources().getString(R.string.connection_error));
                        }
                    }





                }
            }
        }
    }

    /**
     * Clears the service's static stop flag before starting it, passing the current projectId as
     * the "projectId" extra.
     */
    public final void startDownloadService() {
        DownloadingProjectServices.isServiceStopped = false;
        Intent intent = new Intent(activity, DownloadingProjectServices.class);
        intent.putExtra("projectId", projectId);
        activity.startService(intent);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.e("Response",jsonObject.toString());
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        try {
            // Acts only when ApiManager's current request carries arrayTag; any other reply is
            // just logged and closes the loading dialog.
            if (apiManager.currentRequest.getTag().equals(arrayTag)) {

                // A missing or empty download_array leaves the stored state untouched.
                if (jsonObject.has("download_array") && jsonObject.getJSONArray("download_array").length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("download_array");
                    UserSession userSession = preferences;
                    // The downloaded count is reset and the array is committed before the dialog
                    // opens and the service starts.
                    userSession.setDownloadedCount(0);
                    preferences.editor.putString(preferences.keyDownloadArray, jsonArray.toString()).commit();
                    showDownloadProgressDialog();
                    startDownloadService();
                }
            }
        } catch (Exception e) {
            // A cast or parse failure is only logged; by then the loading dialog is already
            // closed.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call and points progressDialog and its three widgets at it, so
     * progress events update the newest one. The label starts as the name of the project at
     * selectedPosition.
     */
    public final void showDownloadProgressDialog() {

        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity);
        LayoutInflater inflater = getLayoutInflater();
        if (inflater == null) {
            inflater = onGetLayoutInflater(null);
        }
        View view = inflater.inflate(R.layout.layout_progress_dialog_worker, null);
        dialogProgressBar = view.findViewById(R.id.mProgressBarDialog);
        progressCountText = view.findViewById(R.id.mProgressCount);
        snagLevelText = view.findViewById(R.id.mSnagLevelText);
        snagLevelText.setText(projects.get(selectedPosition).getName());
        alert.setView(view);
        progressDialog = alert.create();

        // The back key can close it, a touch outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        NetworkUtils.showApiError(activity, volleyError);
    }

    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(false);
        String url = "https://api.example/snag_projects.json";
        Dialog dialog = DialogUtils.createLoadingDialog(activity);
        dialog.show();
        Log.e("getScreenDetail", "" + url);
        apiManager.sendRequest("GET_PROJECT_LIST", Request.Method.GET, url, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    Gson gson = new Gson();
                    // A non-empty snag_project array is stored whole under PROJECT_LIST_Tag and
                    // sets B_PROJECT_LIST_Tag, which makes the next onViewCreated build the list
                    // from stored entries.
                    if (jsonObject.has("snag_project") && jsonObject.getJSONArray("snag_project").length() > 0) {
                        UserSession pref = new UserSession(getActivity());
                        String projectsList;
                        projectsList = jsonObject.toString();
                        pref.editor.putString("PROJECT_LIST_Tag", projectsList).commit();
                        pref.editor.putBoolean("B_PROJECT_LIST_Tag", true).commit();
                        JSONArray jsonArray = jsonObject.getJSONArray("snag_project");
                        ArrayList<SnagProjects> projects = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SnagProjects project = gson.fromJson(jsonArray.getJSONObject(i).toString(), SnagProjects.class);
                            projects.add(project);
                            int id = project.getId();
                            String projectJson = jsonArray.getJSONObject(i).toString();
                            // The time is formatted as day/month/year with 24-hour time and
                            // written once per project. Each write overwrites the last, leaving
                            // the time of the final iteration.
                            String date = null;
                            try {
                                Date date2 = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                date = simpleDateFormat.format(date2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pref.editor.putString(pref.keyLastUpdated, date).commit();

                        }
                        // Replaces the list wholesale with the freshly parsed projects.
                        ProjectFragment.this.projects = projects;
                        // progressBar and mSnaglist are null once onDestroyView has unbound them,
                        // so a late reply skips the view updates.
                        if (progressBar != null) {
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        if (mSnaglist != null) {
                            mSnaglist.setItemViewCacheSize(ProjectFragment.this.projects.size());
                            adapter = new SnagModelAdapter(activity, ProjectFragment.this.projects, ProjectFragment.this, downloadList);
                            mSnaglist.setAdapter(adapter);
                        }

                        // The loading dialog is dismissed on a non-empty reply or an error. An
                        // empty reply leaves it open.
                        if(dialog!=null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        // Hands the reply and the Gson instance to ProjectListSaveTask on
                        // TaskExecutors; this here is the anonymous listener, not the fragment.
                        TaskExecutors.getInstance().execute(new ProjectListSaveTask(this, jsonObject, gson));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error closes the dialog and shows the API error; the list stays as it was.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                NetworkUtils.showApiError(activity, error);
            }
        }, true);
    }

}
