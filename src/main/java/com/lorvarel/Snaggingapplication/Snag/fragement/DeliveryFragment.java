/*
 * Shows delivery schedules in a RecyclerView. When the network is reachable it loads them from a
 * JSON endpoint; otherwise it rebuilds them from a Room table. The full list is stored as JSON in
 * the user's preferences, and filter choices saved under DeliveryFilterTags_* keys (project,
 * tower, level, flat, status, stage) are applied before a new adapter is bound. The filter screen
 * is opened for a result: code 2 reloads the list, and code 3 re-filters the stored full list with
 * the returned extras. Tapping a row builds a bundle from the project's downloaded data on a
 * background task, then navigates to the snag room screen. One list object, created in
 * onViewCreated, is shared by every load, filter and tap, so the view must exist before any of
 * them runs.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

import androidx.navigation.Navigation;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;
import app.snag.core.delivery.adapter.DeliveryAdapter;
import app.snag.core.delivery.model.DeliverySchedule;
import app.snag.core.delivery.model.DeliveryScheduleEntity;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snag.core.filter.model.item.StageFilterItem;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.network.ApiManager;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;
import tasks.BackgroundTask;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe-refresh listener, the Volley error listener for both schedule requests, and
 * the row-click listener handed to each DeliveryAdapter it creates.
 */
public class DeliveryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, OnSnagActionListener {

    /**
     * Rebuilt on every showDeliverySchedules call around the shared list rather than updated in
     * place.
     */
    public DeliveryAdapter deliveryAdapter;

    /**
     * Obtained in onViewCreated and used for the schedule GET requests.
     */
    public ApiManager apiManager;

    /**
     * The single list that loading, filtering and row clicks all read or mutate in place. Each
     * adapter is built on this same object. Created in onViewCreated, and each load clears it
     * before refilling it.
     */
    public List<DeliverySchedule> deliverySchedules;

    /**
     * Holds the ButterKnife binding made in onViewCreated and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * Resolved in onViewCreated, from the nav host with id pendingCheckListFragment when found,
     * else from the fragment's view. onItemClick navigates with it.
     */
    public NavController navController;

    /**
     * Shown as soon as a row is tapped and dismissed in onPostExecute, but only when the nav
     * controller has a current destination.
     */
    public Dialog loadingDialog;

    /**
     * This and the next three views are bound by ButterKnife in onViewCreated from the
     * fragment_delivery layout; ButterKnife's unbind in onDestroyView clears them again.
     */
    @BindView(R.id.recyclrVwDeliverySchedules)

    public RecyclerView recyclrVwDeliverySchedules;

    @BindView(R.id.noDataError)

    public MaterialTextView noDataError;

    @BindView(R.id.mProgressBarView)

    public ProgressBar mProgressBarView;

    @BindView(R.id.swipeRefreshLayout)

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Not bound from this fragment's layout: onAttach copies the host MainActivity's filter icon
     * here. onViewCreated sets its click listener, so the fragment depends on a MainActivity host.
     */
    public ImageView ivFilters;

    /**
     * Kept from onAttach so onDestroyView can restore the host's toolbar views.
     */
    public MainActivity mainActivity;


    /**
     * Loads the schedules from the server when NetworkUtils.isNetworkAvailable reports true, otherwise from the local Room
     * table, then filters and shows them.
     */
    public final void getDeliverySchedules() {
        // This one check picks the data source for the whole load; the two branches share nothing
        // but the list and the filter step.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            mProgressBarView.setVisibility(View.VISIBLE);
            // The body is expected to be a JSON object carrying the schedules under the key
            // snag_unit_schedules.
            String URL_DELIVERY_SCHEDULES = "https://api.example/snag_unit_schedules.json?";
            Log.e("getDeliverySchedules", "" + URL_DELIVERY_SCHEDULES);
            // Failures reach onErrorResponse because this fragment is passed as the error
            // listener; a successful body arrives below as a JSONObject, which the cast assumes.
            apiManager.makeRequest("DELIVERY_SCHEDULES", Request.Method.GET, URL_DELIVERY_SCHEDULES, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject parentResponse = (JSONObject) response;
                    // Clearing first makes a refresh replace the list rather than append to it.
                    deliverySchedules.clear();
                    Gson gson = new Gson();
                    DeliverySchedule mDeliverySchedule;
                    try {
                        // A body without this key throws, and the exception is only logged. The
                        // progress bar is still hidden afterwards because that step sits outside
                        // the try.
                        JSONArray mJSONArray = parentResponse.getJSONArray("snag_unit_schedules");
                        // The saved filters are applied only when the server returns at least one
                        // schedule; an empty array rebinds the adapter to the empty list and shows
                        // the empty message.
                        if (mJSONArray.length() > 0) {
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject obj = mJSONArray.getJSONObject(i);
                                // Gson maps each element onto DeliverySchedule by field name, one
                                // object per array entry.
                                mDeliverySchedule = gson.fromJson(obj.toString(), DeliverySchedule.class);
                                deliverySchedules.add(mDeliverySchedule);
                            }
                            applySavedFilters();
                        } else {
                            showDeliverySchedules();
                        }

                        // This runs after filtering, so the message reflects what is left visible,
                        // not what the server sent.
                        if (deliverySchedules.isEmpty()) {
                            noDataError.setVisibility(View.VISIBLE);
                        } else {
                            noDataError.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }

                    // Hides the bar only if it is still shown; this runs whether parsing succeeded
                    // or failed.
                    if (mProgressBarView != null && mProgressBarView.getVisibility() == View.VISIBLE) {
                        mProgressBarView.setVisibility(View.GONE);
                    }
                }
            }, DeliveryFragment.this, true);
        } else {
            // Offline: rebuild the list from the locally stored schedules
            Gson gson = new Gson();
            // The cast assumes the DAO hands back an ArrayList; these rows hold the schedules as
            // last stored locally.
            ArrayList<DeliveryScheduleEntity> mList = (ArrayList<DeliveryScheduleEntity>)
                    SnagRoomDataBase.getDatabase(getContext()).getDao().getAll();
            // With no stored rows, only a connection-error toast is shown; the current list and
            // adapter are left untouched.
            if (mList.isEmpty()) {
                AppUtils.showToast(getContext(), getContext().getResources().getString(R.string.internet_connection_error));
            } else {
                // Each stored row is copied field by field into a fresh DeliverySchedule, keeping
                // the table's row order.
                deliverySchedules.clear();
                for (DeliveryScheduleEntity scheduleEntity : mList) {
                    DeliverySchedule schedule = new DeliverySchedule();
                    schedule.setFlatName(scheduleEntity.getFlatName());
                    schedule.setFlatId(scheduleEntity.getFlatId());
                    schedule.setProjectId(scheduleEntity.getProjectId());
                    schedule.setId(scheduleEntity.id);
                    schedule.setTowerId(scheduleEntity.getTowerId());
                    schedule.setBlockId(scheduleEntity.getBlockId());
                    schedule.setLevelName(scheduleEntity.levelName);
                    schedule.setFlatNumber(scheduleEntity.flatNumber);
                    // The anonymous TypeToken subclass keeps the generic type ArrayList<String>,
                    // so Gson builds a list of strings: stored text ["4","9"] becomes a
                    // two-element list.
                    Type list = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    List<String> checklistIds = gson.fromJson(scheduleEntity.checklistIds
                            , list);
                    schedule.setChecklistIds(checklistIds);
                    // Flag and lock are kept as JSON text in the table and parsed back, so stored
                    // text true becomes Boolean.TRUE.
                    schedule.setFlagged(gson.fromJson(scheduleEntity.isFlagged, Boolean.class));
                    schedule.setLocked(gson.fromJson(scheduleEntity.isLocked, Boolean.class));
                    schedule.setStartDate(scheduleEntity.startDate);
                    schedule.setEndDate(scheduleEntity.endDate);
                    schedule.setStatus(scheduleEntity.status);
                    schedule.setProjectName(scheduleEntity.projectName);
                    schedule.setEntityId(scheduleEntity.getEntityId());
                    schedule.setLevelId(scheduleEntity.getLevelId());
                    schedule.setEntityName(scheduleEntity.entityName);
                    schedule.setTowerName(scheduleEntity.towerName);
                    schedule.setBlockName(scheduleEntity.blockName);
                    schedule.setStageName(scheduleEntity.stageName);
                    schedule.setStageDescription(scheduleEntity.stageDescription);
                    schedule.setRemarks(scheduleEntity.remarks);
                    deliverySchedules.add(schedule);
                }
                // applySavedFilters first stores this rebuilt list as the full copy, then filters
                // it and rebinds the adapter.
                applySavedFilters();

                if (deliverySchedules.isEmpty()) {
                    noDataError.setVisibility(View.VISIBLE);
                } else {
                    noDataError.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only resultCode is examined, never requestCode. Any code other than 2 or 3, including a
     * cancelled result (0), leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Result 2: filters were cleared, reload the full list
        if (resultCode == 2) {
            // The icon is reset before reloading, whichever source the data then comes from.
            ivFilters.setImageDrawable(getResources().getDrawable(R.drawable.ic_filters));
            // Same online and offline split as getDeliverySchedules, with the same endpoint and
            // response handling.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                mProgressBarView.setVisibility(View.VISIBLE);
                String URL_DELIVERY_SCHEDULES = "https://api.example/snag_unit_schedules.json?";
                Log.e("getDeliverySchedules", "" + URL_DELIVERY_SCHEDULES);
                // When schedules are returned, this branch also goes through applySavedFilters, so
                // whatever filter state is still stored in preferences is applied to the reloaded
                // list.
                apiManager.makeRequest("DELIVERY_SCHEDULES", Request.Method.GET, URL_DELIVERY_SCHEDULES, null, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject parentResponse = (JSONObject) response;
                        deliverySchedules.clear();
                        Gson gson = new Gson();
                        DeliverySchedule mDeliverySchedule;
                        try {
                            JSONArray mJSONArray = parentResponse.getJSONArray("snag_unit_schedules");
                            // As in getDeliverySchedules, an empty array skips the filter step and
                            // just rebinds the adapter to the empty list.
                            if (mJSONArray.length() > 0) {
                                for (int i = 0; i < mJSONArray.length(); i++) {
                                    JSONObject obj = mJSONArray.getJSONObject(i);
                                    mDeliverySchedule = gson.fromJson(obj.toString(), DeliverySchedule.class);
                                    deliverySchedules.add(mDeliverySchedule);
                                }
                                applySavedFilters();
                            } else {
                                showDeliverySchedules();
                            }

                            if (deliverySchedules.isEmpty()) {
                                noDataError.setVisibility(View.VISIBLE);
                            } else {
                                noDataError.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // Parse failures are only logged here, as in getDeliverySchedules.
                            Log.e("Exception", e.getMessage());
                        }

                        if (mProgressBarView != null && mProgressBarView.getVisibility() == View.VISIBLE) {
                            mProgressBarView.setVisibility(View.GONE);
                        }
                    }
                }, DeliveryFragment.this, true);
            } else {
                // Unlike the online branch, this path does not call applySavedFilters: it stores
                // the rebuilt list as the full copy and shows it unfiltered.
                Gson gson = new Gson();
                ArrayList<DeliveryScheduleEntity> mList = (ArrayList<DeliveryScheduleEntity>)
                        SnagRoomDataBase.getDatabase(getContext()).getDao().getAll();
                if (mList.isEmpty()) {
                    AppUtils.showToast(getContext(), getContext().getResources().getString(R.string.internet_connection_error));
                } else {
                    deliverySchedules.clear();
                    for (DeliveryScheduleEntity scheduleEntity : mList) {
                        DeliverySchedule schedule = new DeliverySchedule();
                        schedule.setFlatName(scheduleEntity.getFlatName());
                        schedule.setFlatId(scheduleEntity.getFlatId());
                        schedule.setProjectId(scheduleEntity.getProjectId());
                        schedule.setId(scheduleEntity.id);
                        schedule.setTowerId(scheduleEntity.getTowerId());
                        schedule.setBlockId(scheduleEntity.getBlockId());
                        schedule.setLevelName(scheduleEntity.levelName);
                        schedule.setFlatNumber(scheduleEntity.flatNumber);
                        Type list = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        List<String> checklistIds = gson.fromJson(scheduleEntity.checklistIds
                                , list);
                        schedule.setChecklistIds(checklistIds);
                        schedule.setFlagged(gson.fromJson(scheduleEntity.isFlagged, Boolean.class));
                        schedule.setLocked(gson.fromJson(scheduleEntity.isLocked, Boolean.class));
                        schedule.setStartDate(scheduleEntity.startDate);
                        schedule.setEndDate(scheduleEntity.endDate);
                        schedule.setStatus(scheduleEntity.status);
                        schedule.setProjectName(scheduleEntity.projectName);
                        schedule.setEntityId(scheduleEntity.getEntityId());
                        schedule.setLevelId(scheduleEntity.getLevelId());
                        schedule.setEntityName(scheduleEntity.entityName);
                        schedule.setTowerName(scheduleEntity.towerName);
                        schedule.setBlockName(scheduleEntity.blockName);
                        schedule.setStageName(scheduleEntity.stageName);
                        schedule.setStageDescription(scheduleEntity.stageDescription);
                        schedule.setRemarks(scheduleEntity.remarks);
                        deliverySchedules.add(schedule);
                    }

                    // The empty message is set before the adapter is rebound; the list cannot be
                    // empty here because mList had rows.
                    if (deliverySchedules.isEmpty()) {
                        noDataError.setVisibility(View.VISIBLE);
                    } else {
                        noDataError.setVisibility(View.GONE);
                    }
                    // Saving before showing keeps the stored full copy in step with what result
                    // code 3 will later reload.
                    saveDeliverySchedules();
                    showDeliverySchedules();
                }
            }
        } else if (resultCode == 3) {
            // Result 3: filters were applied on the stored, unfiltered list
            ArrayList<SnagProjects> projectList = intent.getParcelableArrayListExtra("ProjectList");
            // Each list comes back as the Parcelable extras the filter screen put in. applyFilters
            // reads projectList whenever the stored list is non-empty, so a non-empty stored list
            // needs that extra present.
            ArrayList<EntityFilterItem> towerList = intent.getParcelableArrayListExtra("TowerList");
            ArrayList<LevelFilterItem> levelList = intent.getParcelableArrayListExtra("LevelList");
            ArrayList<FlatItem> flatList = intent.getParcelableArrayListExtra("FlatList");
            ArrayList<StageFilterItem> stageList = intent.getParcelableArrayListExtra("StageList");
            // Missing flags default to false, which turns that filter level off.
            boolean isProjectSelected = intent.getBooleanExtra("isProjectList", false);
            boolean isTowerSelected = intent.getBooleanExtra("isTowerList", false);
            boolean isLevelSelected = intent.getBooleanExtra("isLevelList", false);
            boolean isFlatSelected = intent.getBooleanExtra("isFlatList", false);
            boolean isCompleteSelected = intent.getBooleanExtra("isCompleteSelected", false);
            boolean isOpenSelected = intent.getBooleanExtra("isOpenSelected", false);
            boolean isStageSelected = intent.getBooleanExtra("isStageSelected", false);
            // Filtering restarts from the stored full list rather than from the current, possibly
            // already filtered, one.
            deliverySchedules.clear();
            // An absent key gives an empty string, for which Gson returns null; that case is
            // handled below by leaving the list empty.
            String jsonStr = new UserSession(getActivity()).preferences.getString("DeliverySchedulesTag", "");
            Gson gson = new Gson();
            Type list = new TypeToken<List<DeliverySchedule>>() {
            }.getType();
            List<DeliverySchedule> data = gson.fromJson(jsonStr, list);
            if (data != null)
                deliverySchedules.addAll(data);
            // The flags arrive already read from the intent, so applyFilters itself never touches
            // preferences.
            applyFilters(projectList,
                    towerList,
                    levelList,
                    flatList,
                    stageList,
                    isProjectSelected,
                    isTowerSelected,
                    isLevelSelected,
                    isFlatSelected,
                    isCompleteSelected,
                    isOpenSelected,
                    isStageSelected);
        }
    }

    /**
     * Narrows deliverySchedules in place in three passes (location, status, stage), then sets the
     * empty message and icon and rebinds the adapter. With an empty list it does nothing at all:
     * no icon change and no rebind.
     */
    public final void applyFilters(ArrayList<SnagProjects> projectList,
                    ArrayList<EntityFilterItem> towerList,
                    ArrayList<LevelFilterItem> levelList,
                    ArrayList<FlatItem> flatList,
                    ArrayList<StageFilterItem> stageList,
                    boolean isProjectSelected,
                    boolean isTowerSelected,
                    boolean isLevelSelected,
                    boolean isFlatSelected,
                    boolean isCompleteSelected,
                    boolean isOpenSelected,
                    boolean isStageSelected
    ) {
        // Everything below, the icon change included, is skipped when there is nothing to filter.
        if (!deliverySchedules.isEmpty()) {
            ArrayList<DeliverySchedule> filteredList = new ArrayList<>();
            for (int i = 0; i < deliverySchedules.size(); i++) {
                // The four tests below run independently for each schedule, and each adds it to
                // filteredList when its own chain of matches holds.
                DeliverySchedule data = deliverySchedules.get(i);
                int prjId = data.getProjectId();
                int entityId = data.getEntityId();
                int levelId = data.getLevelId();
                int flatId = data.getFlatId();
                // Project level: kept when its project id equals any selected project's id, e.g.
                // project 5 against selected [3, 5].
                if (isProjectSelected && !projectList.isEmpty()) {
                    for (int j = 0; j < projectList.size(); j++) {
                        if (prjId == projectList.get(j).getId()) {
                            filteredList.add(data);
                            break;
                        }
                    }
                }

                // Tower level: after the first matching project, the schedule's entity id must
                // equal one selected tower's entity id. Towers are not checked against the project
                // they came from.
                if (isTowerSelected && !projectList.isEmpty()) {
                    for (int j = 0; j < projectList.size(); j++) {
                        if (prjId == projectList.get(j).getId()) {
                            if (!towerList.isEmpty()) {
                                for (int k = 0; k < towerList.size(); k++) {
                                    if (entityId == towerList.get(k).entity.getId()) {
                                        filteredList.add(data);
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Level level: project, then tower, then the schedule's level id must match a
                // selected level. Each loop breaks at its first match.
                if (isLevelSelected && !projectList.isEmpty()) {
                    for (int j = 0; j < projectList.size(); j++) {
                        if (prjId == projectList.get(j).getId()) {
                            if (!towerList.isEmpty()) {
                                for (int k = 0; k < towerList.size(); k++) {
                                    if (entityId == towerList.get(k).entity.getId()) {
                                        if (!levelList.isEmpty()) {
                                            for (int l = 0; l < levelList.size(); l++) {
                                                if (levelId == levelList.get(l).level.getId()) {
                                                    filteredList.add(data);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Flat level: the same chain one step deeper, ending with the flat id matching a
                // selected flat's id.
                if (isFlatSelected && !projectList.isEmpty()) {
                    for (int j = 0; j < projectList.size(); j++) {
                        if (prjId == projectList.get(j).getId()) {
                            if (!towerList.isEmpty()) {
                                for (int k = 0; k < towerList.size(); k++) {
                                    if (entityId == towerList.get(k).entity.getId()) {
                                        if (!levelList.isEmpty()) {
                                            for (int l = 0; l < levelList.size(); l++) {
                                                if (levelId == levelList.get(l).level.getId()) {
                                                    if(!flatList.isEmpty()) {
                                                        for (int m = 0; m < flatList.size() ; m++) {
                                                            if (flatId == flatList.get(m).flat.getId()) {
                                                                filteredList.add(data);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

            }

            // The location result replaces the list only when projects were selected. With an
            // empty project list, all four tests are skipped and the list is kept whole.
            if (projectList.size() > 0) {
                deliverySchedules.clear();
                deliverySchedules.addAll(filteredList);
            }

            // Status split: a trimmed, case-insensitive "complete" counts as complete and any
            // other status as open. With both flags set everything is kept; with neither set this
            // pass is skipped.
            if (isCompleteSelected || isOpenSelected) {
                ArrayList<DeliverySchedule> filteredSchedules = new ArrayList<>();
                for (int l = 0; l < deliverySchedules.size(); l++) {
                    DeliverySchedule data = deliverySchedules.get(l);
                    // For example, " Complete " with only open selected is dropped, and "pending"
                    // with only open selected is kept.
                    if (data.getStatus().trim().equalsIgnoreCase("complete")) {
                        if (isCompleteSelected) {
                            filteredSchedules.add(data);
                        }
                    } else {
                        if (isOpenSelected) {
                            filteredSchedules.add(data);
                        }
                    }
                }

                deliverySchedules.clear();
                deliverySchedules.addAll(filteredSchedules);
            }

            // Stage pass: schedules are gathered stage by stage, so the result follows the order
            // of stageList. With stages [B, A], every B schedule comes before every A schedule;
            // null stage names never match.
            if (isStageSelected) {
                ArrayList<DeliverySchedule> filterDel = new ArrayList<>();
                for (int m = 0; m < stageList.size(); m++) {
                    String stage = stageList.get(m).name;
                    for (int n = 0; n < deliverySchedules.size(); n++) {
                        DeliverySchedule data = deliverySchedules.get(n);
                        String nextStage = data.getStageName();
                        if (nextStage != null)
                            if (nextStage.trim().equalsIgnoreCase(stage))
                                filterDel.add(data);
                    }
                }
                deliverySchedules.clear();
                deliverySchedules.addAll(filterDel);
            }

            // Reflects the result of all three passes.
            if (deliverySchedules.size() == 0)
                noDataError.setVisibility(View.VISIBLE);
            else
                noDataError.setVisibility(View.GONE);

            // Set whenever this runs on a non-empty list, even if no flag was on.
            ivFilters.setImageDrawable(getResources().getDrawable(R.drawable.ic_applied_filters));

            // Rebinds a new adapter, since the list was cleared and refilled in place.
            showDeliverySchedules();
        }
    }

    /**
     * Reads the filter state stored in preferences under the DeliveryFilterTags_* keys, decodes
     * each list with Gson, and hands everything to applyFilters. It also stores the current list
     * first as the full copy.
     */
    public final void applySavedFilters() {

        UserSession userSession = new UserSession(getActivity());
        // Saving before filtering makes DeliverySchedulesTag hold the full list, which the
        // result-code-3 path in onActivityResult reloads and filters afresh.
        saveDeliverySchedules();

        String projectListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFilteredProjectTag", "");
        Gson projectGson = new Gson();
        // No saved project list (absent, empty, or the text "null" that Gson writes for a null
        // value) means no filtering: plain icon, full list shown, and the other keys are never
        // read.
        if (projectListStr == null
                || projectListStr.equalsIgnoreCase("")
                || projectListStr.equalsIgnoreCase("null")) {
            ivFilters.setImageDrawable(getResources().getDrawable(R.drawable.ic_filters));
            showDeliverySchedules();
            return;
        }

        // The remaining lists are read without their own checks; an absent key yields an empty
        // string, which Gson decodes to null.
        String towerListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFilteredTowerTag", "");
        Gson towerGson = new Gson();

        String levelListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFilteredLevelTag", "");
        Gson levelGson = new Gson();

        String flatListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFilteredFlatTag", "");
        Gson flatGson = new Gson();

        String stageListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFilteredStageTag", "");
        Gson stageGson = new Gson();


        // The flags mirror the extras of result code 3; each defaults to false when never saved.
        boolean isProjectSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bProjectListTag", false);
        boolean isTowerSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bTowerListTag", false);
        boolean isLevelSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bLevelListTag", false);
        boolean isFlatSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bFlatListTag", false);
        boolean isCompleteSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bCompleteSelectedTag", false);
        boolean isOpenSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bOpenSelectedTag", false);
        boolean isStageSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bStageSelectedTag", false);

        // Gson builds an ArrayList for a List type, which lets the result be held in an ArrayList
        // variable below.
        Type projectListType = new TypeToken<List<SnagProjects>>() {
        }.getType();
        ArrayList<SnagProjects> projectList = projectGson.fromJson(projectListStr, projectListType);

        Type towerListType = new TypeToken<List<EntityFilterItem>>() {
        }.getType();
        ArrayList<EntityFilterItem> towerList = towerGson.fromJson(towerListStr, towerListType);

        Type levelListType = new TypeToken<List<LevelFilterItem>>() {
        }.getType();
        ArrayList<LevelFilterItem> levelList = levelGson.fromJson(levelListStr, levelListType);

        Type flatListType = new TypeToken<List<FlatItem>>() {
        }.getType();
        ArrayList<FlatItem> flatList = flatGson.fromJson(flatListStr, flatListType);

        Type stageListType = new TypeToken<List<StageFilterItem>>() {
        }.getType();
        ArrayList<StageFilterItem> stageList = stageGson.fromJson(stageListStr, stageListType);

        // Same call as the result-code-3 path, with the saved state in place of intent extras.
        applyFilters(projectList,
                towerList,
                levelList,
                flatList,
                stageList,
                isProjectSelected,
                isTowerSelected,
                isLevelSelected,
                isFlatSelected,
                isCompleteSelected,
                isOpenSelected,
                isStageSelected);
    }

    /**
     * Hides the host's main toolbar, shows its delivery header, wires the header's back icon to
     * onBackPressed, and keeps the activity and its filter icon. A host that is not a MainActivity
     * gets none of this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            final MainActivity activity = (MainActivity) context;
            // Each host view is checked for null before use. onViewCreated later toggles the same
            // two views without checks.
            if (activity.incToolbarView != null)
                activity.incToolbarView.setVisibility(View.GONE);
            if (activity.mDeliverySchedules != null)
                activity.mDeliverySchedules.setVisibility(View.VISIBLE);
            if (activity.icDeliveryBack != null) {
                activity.icDeliveryBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
            mainActivity = activity;
            // The filter icon belongs to the activity, so its listener and drawable outlive this
            // fragment's view.
            ivFilters = activity.ivDeliveryFilters;
        }
    }

    /**
     * Binds a fresh adapter to the shared list each time, so callers only need to mutate
     * deliverySchedules and then call this.
     */
    public final void showDeliverySchedules() {
        deliveryAdapter = new DeliveryAdapter(getActivity(), deliverySchedules, this);
        recyclrVwDeliverySchedules.setAdapter(deliveryAdapter);
        // A new LinearLayoutManager is set on every call; any exception here is only logged, and
        // the adapter set above stays in place.
        try {
            recyclrVwDeliverySchedules.setLayoutManager(new LinearLayoutManager(getActivity()));
        } catch (Exception e) {
            Log.e("Exception", "layoutmanager is already set.");
        }
        // The adapter is already new, so this only forces a full redraw.
        deliveryAdapter.notifyDataSetChanged();
    }

    // Keeps the unfiltered list so filters can later be applied to it
    public final void saveDeliverySchedules() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(deliverySchedules);
        // commit() writes synchronously, so the stored copy is in place before any filter result
        // can read it.
        new UserSession(getActivity()).editor.putString("DeliverySchedulesTag", jsonStr).commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    /**
     * The layout is not attached here (false) because the fragment manager adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the layout for this fragment
        return layoutInflater.inflate(R.layout.fragment_delivery, viewGroup, false);
    }

    /**
     * Releases the ButterKnife binding, then gives the host back its main toolbar. This relies on
     * mainActivity having been set in onAttach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        mainActivity.incToolbarView.setVisibility(View.VISIBLE);
        mainActivity.mDeliverySchedules.setVisibility(View.GONE);
    }

    /**
     * Called for failures of either schedule request. It hides the progress bar and lets
     * NetworkUtils report the error; anything thrown while doing so is only printed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            mProgressBarView.setVisibility(View.GONE);
            NetworkUtils.showApiError(getContext(), error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position indexes deliverySchedules directly, which matches the adapter because both use
     * the same list object.
     */
    @Override
    public void onItemClick(View view, final int position) {
        loadingDialog.show();
        // The search runs on a background task; onPostExecute receives the bundle returned by
        // doInBackground.
        TaskExecutor taskExecutor = TaskExecutors.getInstance();
        BackgroundTask backgroundTask = new BackgroundTask() {
            @Override
            public Object doInBackground() {
                // Reads the shared list off the UI path, so the list must not be rebuilt between
                // the tap and this read.
                final DeliverySchedule mDel = deliverySchedules.get(position);
                Bundle mBundle = null;
                ArrayList<SnagUnit> units = new ArrayList<>();
                String flatId = String.valueOf(mDel.getFlatId());
                String projectId = String.valueOf(mDel.getProjectId());
                // Looks up the stored download entry for the tapped schedule's project; its data
                // field holds the project as JSON.
                DownloadStatusItem item = AppUtils.getDownloadStatus(getContext(), Integer.parseInt(projectId));
                mBundle = new Bundle();
                // Position of the selected unit within its level, 0 when it is not found
                int aMod = 0;
                // Stays null unless the stored project's id matches, in which case currentStageId
                // is passed as null.
                String userSnagId = null;
                try {
                    // If this JSON fails to parse, the exception is printed and the bundle created
                    // above is returned with none of the keys below.
                    JSONObject snagProjectObj = new JSONObject(item.data);
                    Gson gson = new Gson();
                    SnagProjects snagProjects = gson.fromJson(snagProjectObj.toString(), SnagProjects.class);
                    // Searches entity, then level, then unit, and stops at the first match at each
                    // depth. units receives every unit of the matched level, and aMod is the
                    // tapped flat's index among them.
                    if (projectId.equalsIgnoreCase(String.valueOf(snagProjects.getId()))) {
                        userSnagId = String.valueOf(snagProjects.getUserSnag().id);
                        for (int j = 0; j < snagProjects.getSnagEntities().size(); j++) {
                            String entityId = String.valueOf(snagProjects.getSnagEntities().get(j).getId());
                            String id = String.valueOf(mDel.getEntityId());
                            if (String.valueOf(mDel.getEntityId()).equalsIgnoreCase(entityId)) {
                                for (int k = 0; k < snagProjects.getSnagEntities().get(j).getSnagLevels().size(); k++) {
                                    String levelId = String.valueOf(snagProjects.getSnagEntities().get(j).getSnagLevels().get(k).getId());
                                    id = String.valueOf(mDel.getLevelId());
                                    if (String.valueOf(mDel.getLevelId()).equalsIgnoreCase(levelId)) {
                                        units.addAll(snagProjects.getSnagEntities().get(j).getSnagLevels().get(k).getSnagUnits());
                                        if (units.size() > 0) {
                                            // For example, with level units [301, 302, 305] and
                                            // flat 305, aMod becomes 2 and is sent as
                                            // level_position.
                                            for (int l = 0; l < units.size(); l++) {
                                                int flatId1 = units.get(l).getId();
                                                if (flatId1 == mDel.getFlatId()) {
                                                    aMod = l;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Ids travel as strings, and snag_units is empty when no matching entity and
                    // level were found.
                    mBundle.putString("project_name", mDel.getProjectName());
                    mBundle.putString("tower_name", mDel.getTowerName());
                    mBundle.putString("block_name", mDel.getBlockName());
                    // Snags opened from this screen always carry false here.
                    mBundle.putBoolean("userSnagAllowed", false);
                    mBundle.putParcelableArrayList("snag_units", units);
                    mBundle.putString("unit_id", flatId);
                    mBundle.putString("level_id", String.valueOf(mDel.getLevelId()));
                    mBundle.putString("project_id", projectId);
                    mBundle.putString("entityId", String.valueOf(mDel.getEntityId()));
                    mBundle.putString("currentStageId", userSnagId);
                    mBundle.putInt("level_position", aMod);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return mBundle;
            }

            @Override
            public void onPostExecute(Object result) {
                // The dialog is dismissed and navigation attempted only when the controller has a
                // current destination.
                Bundle mBundle = (Bundle) result;
                if (navController.getCurrentDestination() != null) {
                    loadingDialog.dismiss();
                    // Skipping navigation when already on the snag room screen keeps a second tap
                    // that finishes later from pushing the screen again.
                    if (navController.getCurrentDestination().getId() != R.id.snagRoomFragment)
                        navController.navigate(R.id.action_deliveryFragment_to_snagRoomFragment, mBundle, null);

                }
            }
        };
        taskExecutor.execute(backgroundTask);

    }

    /**
     * The swipe spinner stops at once; during an online load the progress bar shows progress
     * instead.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        getDeliverySchedules();
    }

    /**
     * Order matters: views are bound first because every later step uses them, the list is created
     * before the first load, and the load runs last, once all fields exist.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        unbinder = ButterKnife.bind(this, view);
        if (getContext() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) getContext();
            activity.incToolbarView.setVisibility(View.GONE);
            activity.mDeliverySchedules.setVisibility(View.VISIBLE);
        }
        // A new list on each view creation; any older adapter is replaced at the next
        // showDeliverySchedules.
        deliverySchedules = new ArrayList<>();
        apiManager = ApiManager.getInstance(getContext());

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        // ivFilters came from the host in onAttach; the request code 1 used here is not checked
        // when the result comes back.
        ivFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FilterDeliverySchedulesActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Created once per view so every row tap can show it immediately.
        loadingDialog = AppUtils.createLoadingDialog(getContext());

        if (getContext() != null) {
            // Prefers the controller of the host's nav host with id pendingCheckListFragment.
            // Otherwise Navigation.findNavController walks up from this view to the nearest
            // controller.
            NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.pendingCheckListFragment);
            if (navHostFragment != null)
                navController = navHostFragment.getNavController();
            if (navController == null)
                navController = Navigation.findNavController(view);
        }

        // The first load runs only after the adapter target, the list and the API manager are all
        // ready.
        getDeliverySchedules();
    }
}
