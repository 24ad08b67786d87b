/*
 * Shows a flat's rooms as a selectable strip and, below it, the checklists stored on the device
 * for the chosen room, and opens a checklist's question screen when one is tapped. onCreate reads
 * the ids from the navigation arguments. onViewCreated binds the views and calls selectRoom,
 * which, on each DataState from the shared DataStore, queries the local Room table by room type
 * and unit and passes the rows to populateChecklists. When nothing is stored, populateChecklists
 * calls onRefresh, and onResponse hands the fetched checklists to a DatasetSyncTask. roomTypeId
 * and roomPosition are shared state: selectRoom sets them, and the requests and navigation bundles
 * read them.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.checklist.DatasetSyncTask;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.network.ApiManager;
import app.snag.core.network.DataState;
import app.snag.core.network.DataStore;
import app.snag.core.data.download.DownloadState;
import app.snagging.core.network.DownloadStateHolder;
import app.snag.core.ui.adapter.SnagRoomAdapter;
import app.snag.core.ui.adapter.SnagStageAdapter;
import app.snag.core.ui.callback.checklist.ChecklistDetailListener;
import app.snag.core.ui.callback.checklist.ChecklistListener;
import app.snag.core.ui.callback.checklist.NotificationListener;
import app.snag.core.ui.viewmodel.SnagViewModel;
import app.snag.core.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, pull-to-refresh and Volley listener. Every request it starts
 * reports failures to onErrorResponse, but only the onRefresh checklist request sends its success
 * to onResponse; the detail and notification requests use their own success listeners.
 */
public class SnagChecklistFragment extends Fragment implements OnSnagActionListener, Response.Listener, Response.ErrorListener, SwipeRefreshLayout.OnRefreshListener {

    public String checklistPath;
    public DataStore dataStore;
    public ApiManager networkHelper;
    public SnagStageAdapter snagStageAdapter;
    public SnagRoomAdapter snagProjectAdapter;
    /**
     * Holds the selected room's checklists in adapter order, so positions from onItemClick index
     * into it. populateChecklists clears and refills it from the database, and each new
     * SnagStageAdapter is given this same list instance.
     */
    public ArrayList<SnagChecklist> snagChecklistArrayList;
    @BindView(R.id.mSnagRoomList)
    public RecyclerView mSnagRoomList;
    @BindView(R.id.mSnagStageList)
    public RecyclerView mSnagStageList;
    @BindView(R.id.mProjectName)
    public TextView mProjectNameTXT;
    @BindView(R.id.mProjectTowerWithFlat)
    public TextView mProjectTowerWithFlatTXT;
    @BindView(R.id.mProjectTowerWithFloor)
    public TextView mProjectTowerWithFloorTXT;
    @BindView(R.id.mProjectTowerWithRoomTXT)
    public TextView mProjectTowerWithRoomTXT;
    @BindView(R.id.mProgressBarView)
    public ProgressBar mProgressBar;

    public Dialog progressDialog;
    public LinearLayoutManager projectLayoutManager;
    public LinearLayoutManager stageLayoutManager;
    /**
     * Holds the flat's rooms from the "room_list" argument. It must be non-null by onViewCreated,
     * which sizes the item cache from it. Positions given to selectRoom must be 0..size-1, or the
     * lookup throws and the exception is only logged.
     */
    public ArrayList<RoomType> roomTypes;
    public NavController navController;
    public String projectName;
    public String towerName;
    public String blockName;
    public String floorName;
    public String projectId;
    public String entityId;
    public String levelId;
    public String roomTypeId;
    public String unitId;
    public ChecklistDao checklistDao;
    public SnagRoomDataBase roomDatabase;
    /**
     * Holds the DAO query currently observed, so a later query can drop its observer first and
     * only one room's rows drive the list.
     */
    public LiveData<List<DatasetSyncParams>> checklistsLive;
    public Activity activity;
    /**
     * Index of the selected room in roomTypes. It is sent on to the question screen inside its
     * bundle and reselected when this screen's view is created.
     */
    public int roomPosition;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    @BindView(R.id.swipeRefreshProject)
    public SwipeRefreshLayout swipeRefreshProject;
    /**
     * onResponse compares the current request's tag with checklistRequestTag to recognise the
     * checklist list; objectRequestTag marks the checklist detail request.
     */
    public String checklistRequestTag = "SNAG_CHECKLIST1";
    public String objectRequestTag = "SNAG_CHECKLIST2";
    public Unbinder unbinder;
    public Transition transition;
    /**
     * Mirrors whether DownloadStateHolder reports RUNNING and decides whether onCreateOptionsMenu
     * adds the downloading menu.
     */
    public boolean isDownloading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. The stored reference is later used for the
        // database, dialogs, network checks and invalidateOptionsMenu.
        this.activity = (Activity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.analytics.Analytics.logEvent("Checklist View");
        setHasOptionsMenu(true);
        // g is only a second name for bundle. A missing key leaves the string fields null, and
        // leaves room_position at 0, which selects the first room.
        Bundle bundle = getArguments(), g = bundle;
        if (bundle != null) {
            projectName = g.getString("project_name");
            towerName = g.getString("tower_name");
            blockName = g.getString("block_name");
            floorName = g.getString("floor_name");
            roomTypes = g.getParcelableArrayList("room_list");
            unitId = g.getString("unit_id");
            projectId = g.getString("project_id");
            entityId = g.getString("entityId");
            levelId = g.getString("level_id");
            roomPosition = g.getInt("room_position");
            Log.e("LeveleId", levelId);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only inflated while isDownloading is true: while a flat's images download.
        if (isDownloading) {
            inflater.inflate(R.menu.flat_downloading_menu, menu);
        }
    }

    /** "Download flat" leads back to the flat's rooms, where its download shows. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mDownloadFlat) {
            return navController.popBackStack(R.id.snagRoomFragment, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SnagViewModel snagViewModel = new ViewModelProvider(this).get(SnagViewModel.class);

        View root = inflater.inflate(R.layout.fragment_snag_checklist, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Binding has to come first because it fills every view field used below. onDestroyView
        // unbinds, and that sets these fields back to null.
        unbinder = ButterKnife.bind(this, view);
        swipeRefreshProject.setOnRefreshListener(this);
        roomDatabase = SnagRoomDataBase.getDatabase(activity);
        checklistDao = roomDatabase.getDao();
        progressDialog = DialogUtils.createProgressDialog(activity);
        navController = androidx.navigation.Navigation.findNavController(view);
        snagChecklistArrayList = new ArrayList<>();
        networkHelper = ApiManager.getInstance(activity);
        dataStore = DataStore.getInstance();
        new androidx.constraintlayout.widget.ConstraintSet();
        transition = new androidx.transition.AutoTransition();
        transition.setDuration(3000);
        transition.setInterpolator(new BounceInterpolator());
        // Flats Txt
        mProjectNameTXT.setText(projectName);
        mProjectTowerWithFlatTXT.setText(towerName + ">" + blockName);
        mProjectTowerWithFloorTXT.setText(">" + floorName);
        projectLayoutManager = new LinearLayoutManager(activity);
        projectLayoutManager.setOrientation(RecyclerView.VERTICAL);

        stageLayoutManager = new LinearLayoutManager(activity);
        stageLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mSnagRoomList.setLayoutManager(projectLayoutManager);
        mSnagRoomList.setHasFixedSize(true);
        // Sizing the cache to the number of rooms keeps every room item view cached instead of
        // rebinding it while scrolling.
        mSnagRoomList.setItemViewCacheSize(roomTypes.size());

        mSnagStageList.setLayoutManager(stageLayoutManager);
        mSnagStageList.setHasFixedSize(true);

        snagProjectAdapter = new SnagRoomAdapter(projectId, entityId, levelId, unitId, activity, roomTypes, this, true);
        mSnagRoomList.setAdapter(snagProjectAdapter);

        // Selecting the starting room also registers the observers that load its checklists, so
        // the list fills without any tap.
        selectRoom(roomPosition);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the downloading menu
        // appears while the state is RUNNING and disappears otherwise.
        DownloadStateHolder.getInstance().state.observe(getViewLifecycleOwner(), state -> {
            isDownloading = state == DownloadState.RUNNING;
            activity.invalidateOptionsMenu();
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so callbacks that arrive after this point
        // see null views.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onItemClick(View view, int position) {
        int viewId = view.getId();
        // A tap on a checklist row shows the progress dialog, which only onPause dismisses. With
        // network, the detail request goes to ChecklistDetailListener. Without network, or when
        // the row's holder is not laid out, it navigates straight to the question screen.
        if (viewId == R.id.mAssetNameTxt || viewId == R.id.mChecklistLayout) {
            progressDialog.show();
            // findViewHolderForAdapterPosition returns null when the row is not currently laid
            // out; that case falls through to the else branch.
            SnagStageAdapter.StageViewHolder holder = (SnagStageAdapter.StageViewHolder) mSnagStageList.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                SnagChecklist snagChecklist = snagChecklistArrayList.get(position);
                if (app.common.util.NetworkUtils.isNetworkAvailable(activity)) {

                    Gson gson = new Gson();

                    // The query filters by mapping (unitId), room type and the tapped checklist's
                    // id, all read at tap time.
                    String snagChecklistDetailURL = "https://app.example/assigned_tabular.json?" + "&q[mapping_id_eq]=" + unitId
                            + "&q[room_type_id_eq]=" + roomTypeId
                            + "&q[checklist_id_eq]=" + snagChecklist.getId();
                    Log.e("getScreenDetail", "" + snagChecklistDetailURL);
                    networkHelper.makeRequest(objectRequestTag, Request.Method.GET,
                            snagChecklistDetailURL, null, new ChecklistDetailListener(this, gson, position), this, true);
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        // The breadcrumb joins tower, block and the two label texts, which already
                        // carry their leading ">". For example "T1", "B", ">3" and ">Kitchen" give
                        // "T1> B>3>Kitchen".
                        checklistPath = towerName + "> " + blockName + mProjectTowerWithFloorTXT.getText().toString() + mProjectTowerWithRoomTXT.getText().toString();
                        bundle.putString("checklist_path", checklistPath);
                        bundle.putInt("selected_position", position);
                        bundle.putString("mapping_id", unitId);
                        bundle.putInt("current_checklist_id", snagChecklist.getId());
                        bundle.putString("room_type_id", roomTypeId);
                        bundle.putString("entityId", entityId);
                        bundle.putString("level_id", String.valueOf(levelId));
                        bundle.putString("snag_checlistname", snagChecklistArrayList.get(position).getName());
                        bundle.putString("project_id", projectId);
                        bundle.putInt("questionOption_Stage", 0);
                        bundle.putInt("room_position", roomPosition);
                        // navigate() with this action only works from this destination. The check
                        // also stops a second quick tap from navigating twice.
                        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.snagChecklistFragment) {
                            navController.navigate(R.id.action_snagChecklistFragment_to_snagQuestionFragment, bundle, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // This bundle matches the offline one except that it has no
                // "current_checklist_id".
                try {
                    Bundle bundle = new Bundle();
                    checklistPath = towerName + "> " + blockName + mProjectTowerWithFloorTXT.getText().toString() + mProjectTowerWithRoomTXT.getText().toString();
                    bundle.putString("checklist_path", checklistPath);
                    bundle.putInt("selected_position", position);
                    bundle.putString("mapping_id", unitId);
                    bundle.putString("room_type_id", roomTypeId);
                    bundle.putString("entityId", entityId);
                    bundle.putString("level_id", String.valueOf(levelId));
                    bundle.putString("snag_checlistname", snagChecklistArrayList.get(position).getName());
                    bundle.putString("project_id", projectId);
                    bundle.putInt("questionOption_Stage", 0);
                    bundle.putInt("room_position", roomPosition);
                    if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.snagChecklistFragment) {
                        navController.navigate(R.id.action_snagChecklistFragment_to_snagQuestionFragment, bundle, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewId == R.id.mRoomName) {
            // A tap on a room name makes it the selected room and reloads the checklists for it.
            this.roomPosition = position;
            selectRoom(position);
        }
    }

    /**
     * Applies a room choice. It sets roomTypeId, marks the room in the adapter, shows its name in
     * the breadcrumb, re-registers the DataState observer that loads that room's checklists,
     * scrolls the strip to the room and slides the stage list in. Any exception, such as an index
     * out of range, is logged and leaves the rest undone.
     */
    public final void selectRoom(int position) {
        try {
            roomTypeId = String.valueOf(roomTypes.get(position).getId());
            roomTypes.get(position).getName();
            mSnagStageList.setVisibility(View.VISIBLE);
            // After a room is chosen, the room list turns from a vertical list into a horizontal
            // strip above the checklists.
            projectLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

            snagProjectAdapter.selectedPosition = position;
            snagProjectAdapter.notifyDataSetChanged();

            mProjectTowerWithRoomTXT.setVisibility(View.VISIBLE);
            snagProjectAdapter.roomSelected = true;
            snagProjectAdapter.notifyDataSetChanged();

            mProjectTowerWithRoomTXT.setText(">" + roomTypes.get(position).getName());

            if (dataStore != null) {
                // Each room selection replaces the earlier observer on the shared liveData, so one
                // DataState change runs this block once.
                dataStore.liveData.removeObservers(getViewLifecycleOwner());
                dataStore.liveData.observe(getViewLifecycleOwner(), new Observer<DataState>() {
                    @Override
                    public void onChanged(DataState dataState) {
                        // On success, the in-memory list is cleared and pull-to-refresh is
                        // enabled. On failure, only pull-to-refresh is disabled. Both cases then
                        // reload from the database.
                        if (dataState.isSuccess) {
                            if (!snagChecklistArrayList.isEmpty())
                                snagChecklistArrayList.clear();
                            if (snagStageAdapter != null) {
                                snagStageAdapter.notifyDataSetChanged();
                            }
                            swipeRefreshProject.setEnabled(true);
                        } else {
                            swipeRefreshProject.setEnabled(false);
                        }
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Built inside the callback, so it uses the roomTypeId current when the
                        // DataState arrives, not when the observer was registered.
                        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery("SELECT * FROM snagchecklist where roomTypeId=? and mappingId=?",
                                new Object[]{roomTypeId, unitId});
                        // Drops the observer on the previous query, so rows of an earlier room
                        // cannot repopulate the list after the switch.
                        if (checklistsLive != null) {
                            checklistsLive.removeObservers(getViewLifecycleOwner());
                        }
                        checklistsLive = checklistDao.getChecklists(sqLiteQuery);
                        // getViewLifecycleOwner throws IllegalStateException once the view is
                        // gone; that case is only logged.
                        try {
                            checklistsLive.observe(getViewLifecycleOwner(), new Observer<List<DatasetSyncParams>>() {
                                @Override
                                public void onChanged(List<DatasetSyncParams> datasetSyncParams) {
                                    populateChecklists(datasetSyncParams);
                                }

                            });
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            LinearInterpolator linearInterpolator = new LinearInterpolator();
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

            // Scrolling keeps the selected room visible after the list turns horizontal.
            projectLayoutManager.scrollToPosition(position);

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);

            mSnagStageList.setAnimation(animation);
            animation.setDuration(500);
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("CheckList", "Response : " + response.toString());
        try {
            Gson gson = new Gson();
            HashMap<String, String> params = new HashMap<>();
            params.put("projectId", projectId);
            params.put("entityId", entityId);
            params.put("levelId", String.valueOf(levelId));
            params.put("roomTypeId", roomTypeId);
            params.put("unitId", unitId);
            // Checklist
            if (networkHelper.currentRequest.getTag().equals(checklistRequestTag)) {
                if (jsonObject.has("checklists")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("checklists");
                    if (noDataError != null && noDataError.getVisibility() == View.VISIBLE)
                        noDataError.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);

                    //Checklist offline
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jr = jsonArray.getJSONObject(i);
                            SnagChecklist snagChecklist = gson.fromJson(jr.toString(), SnagChecklist.class);
                            snagChecklistArrayList.add(snagChecklist);
                        }

                        // Integer.parseInt throws on a null or non-numeric id. The outer catch
                        // then logs it and nothing is synced.
                        DatasetSyncParams datasetSyncParams = new DatasetSyncParams(Integer.parseInt(roomTypeId),
                                "",
                                Integer.parseInt(levelId),
                                Integer.parseInt(projectId),
                                Integer.parseInt(unitId),
                                jsonArray.toString());

                        DatasetSyncTask syncTask = new DatasetSyncTask(activity, jsonArray,
                                Integer.parseInt(projectId),
                                Integer.parseInt(levelId), Integer.parseInt(roomTypeId),
                                Integer.parseInt(unitId), new ChecklistListener(this, params));
                        syncTask.forceSync = true;
                        syncTask.execute(datasetSyncParams);
                        // getContext() is null once the fragment is detached, and then no
                        // notification request is made.
                        if (getContext() != null && app.common.util.NetworkUtils.isNetworkAvailable(getContext())) {
                            String url_notification = "https://app.example/snag_notifications.json?";
                            Log.d("Notification", url_notification);
                            networkHelper.makeRequest("GET_PROJECT_NOTIFICTIONS", Request.Method.GET,
                                    url_notification, null, new NotificationListener(this), this, true);
                        }
                    }
                    if (snagStageAdapter.getItemCount() == 0) {
                        noDataError.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("CheckList", "Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshProject.isRefreshing()) {
            swipeRefreshProject.setRefreshing(false);
        }

        if (app.common.util.NetworkUtils.isNetworkAvailable(activity)) {
            mProgressBar.setVisibility(View.VISIBLE);
            noDataError.setVisibility(View.GONE);
            if (app.common.util.NetworkUtils.isNetworkAvailable(activity)) {

                String snagChecklistURL = "https://app.example/flat_room_checklists.json?" + "&mapping_id=" + unitId + "&room_type_id=" + roomTypeId;
                Log.e("getScreenDetail", "" + snagChecklistURL);
                networkHelper.makeRequest(checklistRequestTag, Request.Method.GET,
                        snagChecklistURL, null, this, this, true);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        try {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            app.common.util.NetworkUtils.showApiError(activity, apiError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Rebuilds the stage list from the stored rows. Each row's checklistJson is an array, and the
     * items of all rows are joined in order; for example, rows holding [a,b] and [c] give a, b, c.
     * A fresh adapter is built every time.
     */
    public void populateChecklists(List<DatasetSyncParams> data) {
        Log.e("snagChecklistLocals", data.size() + "");
        // Results that arrive after the view is gone are dropped.
        if (getView() != null) {
            mProgressBar.setVisibility(View.GONE);
            if (!snagChecklistArrayList.isEmpty()) {
                snagChecklistArrayList.clear();
            }
            if (noDataError.getVisibility() == View.VISIBLE)
                noDataError.setVisibility(View.GONE);
            try {
                for (int k = 0; k < data.size(); k++) {

                    JSONArray jr = new JSONArray(data.get(k).checklistJson);
                    if (jr.length() > 0) {
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject jsonObject = jr.getJSONObject(i);
                            SnagChecklist snagChecklist = new Gson().fromJson(jsonObject.toString(), SnagChecklist.class);


                            // A checklist is locked only when its pending question list has at
                            // least one entry. A null or empty list leaves it unlocked.
                            if (snagChecklist.getPendingQuestionList() == null) {
                                snagChecklist.setLocked(false);
                            } else if (snagChecklist.getPendingQuestionList().size() == 0) {
                                snagChecklist.setLocked(false);
                            } else if (snagChecklist.getPendingQuestionList().size() > 0) {
                                snagChecklist.setLocked(true);
                            }
                            snagChecklistArrayList.add(snagChecklist);
                        }
                    }
                }


                HashMap<String, String> params = new HashMap<>();
                params.put("projectId", projectId);
                params.put("entityId", entityId);
                params.put("levelId", String.valueOf(levelId));
                params.put("roomTypeId", roomTypeId);
                params.put("unitId", unitId);
                snagStageAdapter = new SnagStageAdapter(activity, snagChecklistArrayList, this, 1, 0, params);
                mSnagStageList.setAdapter(snagStageAdapter);
                // Offline, onRefresh does nothing, so the no-data text stays visible.
                if (snagStageAdapter.getItemCount() == 0) {
                    noDataError.setVisibility(View.VISIBLE);
                    // nothing stored for the room yet: fetch it as a pull-to-refresh does
                    onRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
