/*
 * Shows the flats (units) of one building level as a list and refreshes their snag counts from
 * per-level JSON. onAttach supplies the activity and the Room DAO, and onCreate reads names, the
 * level id and the parcelled unit list from the arguments. onViewCreated binds the views, then
 * either applies cached level JSON or calls loadLevelDetails. Online, loadLevelDetails fetches the
 * level, applies it and caches it. Offline it only starts SnagFlatLoadTask. applyLevelDetails
 * merges counts into snagUnits by id and then starts the same task. Clicking a row passes the
 * updated list on to the room screen.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.PendingActionsLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.network.ApiManager;
import app.snag.core.data.ChecklistDao;
import app.snag.core.database.task.SnagUnitLockSaveTask;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.view.adapter.SnagFlatAdapter;
import app.snag.core.view.flat.task.SnagFlatLoadTask;
import app.snag.core.util.DialogUtils;
import androidx.navigation.Navigation;
import tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-click listener for rows, the error listener for loadLevelDetails, and a
 * success listener whose onResponse stores unit lock records.
 */
public class SnagFlatFragment extends Fragment implements OnSnagActionListener, Response.ErrorListener,
        Response.Listener {

    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.mSnagFlatList)
    public RecyclerView mSnagFlatList;
    @BindView(R.id.mProjectName)
    public TextView mProjectNameTXT;
    @BindView(R.id.mProjectTowerWithFlat)
    public TextView mProjectTowerWithFlatTXT;
    @BindView(R.id.mProjectTowerWithFloor)
    public TextView mProjectTowerWithFloorTXT;

    public String projectName;
    public String towerName;
    public String blockName;
    public String entityId;
    public String projectId;
    public String unitId;
    /**
     * Comes from the fragment arguments, is updated in place by applyLevelDetails, and is handed
     * whole to the room screen by onItemClick.
     */
    public ArrayList<SnagUnit> snagUnits;
    public String currentStageId;
    public View rootView;
    public NavController navController;
    public SnagFlatAdapter adapter;
    public Unbinder unbinder;
    public LinearLayoutManager layoutManager;
    /**
     * Keys the cache lookup and the request path, and is passed on as a string when navigating. If
     * the argument is missing, it defaults to 0.
     */
    public int levelId;
    public String lockApiKey = "GET_LOCK_API";
    public SnagRoomDataBase roomDataBase;
    public Activity activity;
    /**
     * Room DAO that stores raw level JSON keyed by level id; set in onAttach, so it is ready
     * before onViewCreated reads it.
     */
    public ChecklistDao levelCache;
    public Dialog progressDialog;
    public ApiManager apiRequester;
    public boolean userSnagAllowed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_snag_flat, container, false);
        return inflater.inflate(R.layout.fragment_snag_flat, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before any use of the annotated view fields below; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(view);
        // Created here and only dismissed in the shown code: by both response handlers, by
        // applyLevelDetails and by onStop.
        progressDialog = DialogUtils.createProgressDialog(activity);

        mProjectNameTXT.setText(projectName);
        // Builds the header from the two names, e.g. tower "T1" and block "B" give "T1>B"; null
        // names print as "null".
        mProjectTowerWithFlatTXT.setText(towerName + ">" + blockName);
        mProjectTowerWithFloorTXT.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSnagFlatList.setLayoutManager(layoutManager);
        apiRequester = ApiManager.getInstance(activity);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared at once, so the reload runs without it.
                swipeRefresh.setRefreshing(false);
                loadLevelDetails();
            }
        });
        // Cache first: stored JSON for this level is applied with no network call. A null value,
        // or text that does not parse as JSON, falls back to loadLevelDetails.
        String value = levelCache.getLevelDetails(levelId);
        try {
            if (value != null) {
                applyLevelDetails(new JSONObject(value));
            } else {
                loadLevelDetails();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadLevelDetails();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; it is kept because the dialog,
        // network check and API manager all need it.
        activity = (Activity) context;
        roomDataBase = SnagRoomDataBase.getDatabase(activity);
        levelCache = roomDataBase.getDao();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ///For Analytics Log Event
        app.analytics.Analytics.logEvent("Flat View");
        // Without arguments every field keeps its default, so levelId is 0, userSnagAllowed is
        // false and snagUnits is null.
        if (getArguments() != null) {
            projectName = getArguments().getString("project_name");
            towerName = getArguments().getString("tower_name");
            blockName = getArguments().getString("block_name");
            snagUnits = getArguments().getParcelableArrayList("snag_units");
            levelId = getArguments().getInt("level_id");
            projectId = getArguments().getString("project_id");
            entityId = getArguments().getString("entityId");
            userSnagAllowed = getArguments().getBoolean("userSnagAllowed");
            currentStageId = getArguments().getString("current_stage_id");
            int projectPosition = getArguments().getInt("project_position");
            int entitiyPosition = getArguments().getInt("entitiy_position");
            int levelPosition = getArguments().getInt("level_position");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields; the binding throws if unbind is called twice.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any request callback that arrives after this sees a null activity.
        activity = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a still-visible progress dialog when the screen stops, so it does not stay
        // attached past that point.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadLevelDetails() {
        // With a network, the level is fetched and cached; without one, no fresh counts are
        // fetched and only the load task runs.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Path is the level id plus ".json", e.g. level 42 gives "42.json".
            String url = new StringBuilder("https://app.example/snag_levels/").append(String.valueOf(levelId)).append(".json").toString();
            Log.e("url", url);
            // Success goes to the anonymous listener below, while failures go to this fragment's
            // onErrorResponse.
            apiRequester.sendRequest("GET_LEVEL_DETAILS", Request.Method.GET,
                    url, null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            JSONObject responseJSON = (JSONObject) response;
                            progressDialog.dismiss();
                            // Applied before caching, so the list updates even when the body is
                            // not cached. Only bodies with "snag_units" are stored, keyed by the
                            // id Gson reads into PendingActionsLevel.
                            applyLevelDetails(responseJSON);
                            if (responseJSON.has("snag_units")) {
                                levelCache.insertLevelDetails(new LevelDetailsResult(new Gson().fromJson(responseJSON.toString(), PendingActionsLevel.class).id, responseJSON.toString()));
                            }
                        }
                    }, this, true);
        } else {
            TaskExecutors.getInstance().execute(new SnagFlatLoadTask(this));
        }
    }

    /**
     * Merges counts from the JSON into snagUnits without adding or removing entries. For each
     * incoming unit, the saved unit with the same id takes its pending, WIP, completed and total
     * counts, and each saved room with a matching id takes the room's counts. Example: incoming
     * unit 7 with pending 3 sets saved unit 7's pending count to 3, while incoming unit 9 with no
     * saved match changes nothing.
     */
    public final void applyLevelDetails(JSONObject responseJSON) {
        Gson gson = new Gson();
        if (responseJSON.has("snag_units")) {

            List<SnagUnit> units = gson.fromJson(responseJSON.toString(),
                    PendingActionsLevel.class).snag_units;
            if (!units.isEmpty()) {
                for (int i = 0; i < units.size(); i++) {
                    SnagUnit unit = units.get(i);
                    if (snagUnits != null && !snagUnits.isEmpty()) {
                        for (int unitIndex = 0; unitIndex < snagUnits.size(); unitIndex++) {
                            // Compares the numeric values of the boxed ids rather than object
                            // identity.
                            if (snagUnits.get(unitIndex).getId().intValue() == unit.getId().intValue()) {
                                snagUnits.get(unitIndex).setPending_count(unit.getPending_count());
                                snagUnits.get(unitIndex).setWip_count(unit.getWip_count());
                                snagUnits.get(unitIndex).setCompleted_question_count(unit.getCompleted_question_count());
                                snagUnits.get(unitIndex).setTotal_question_count(unit.getTotal_question_count());
                                List<RoomType> rooms = unit.getRoomTypeList();
                                if (rooms != null && !rooms.isEmpty()) {
                                    for (int roomIndex = 0; roomIndex < rooms.size(); roomIndex++) {
                                        RoomType room = rooms.get(roomIndex);
                                        if (snagUnits.get(unitIndex).getRoomTypeList() != null && !snagUnits.get(unitIndex).getRoomTypeList().isEmpty()) {
                                            for (int savedRoomIndex = 0; savedRoomIndex < snagUnits.get(unitIndex).getRoomTypeList().size(); savedRoomIndex++) {
                                                RoomType pre_room = snagUnits.get(unitIndex).getRoomTypeList().get(savedRoomIndex);
                                                if (room.getId().intValue() == pre_room.getId().intValue()) {
                                                    snagUnits.get(unitIndex).getRoomTypeList().get(savedRoomIndex).setPending_count(room.getPending_count());
                                                    snagUnits.get(unitIndex).getRoomTypeList().get(savedRoomIndex).setWip_count(room.getWip_count());
                                                    snagUnits.get(unitIndex).getRoomTypeList().get(savedRoomIndex).setCompleted_question_count(room.getCompleted_question_count());
                                                    snagUnits.get(unitIndex).getRoomTypeList().get(savedRoomIndex).setTotal_question_count(room.getTotal_question_count());
                                                    // Only the first saved room with a matching id is
                                                    // updated.
                                                    break;
                                                }

                                            }
                                        }

                                    }

                                }
                                // Stops at the first saved unit with this id and moves to the next
                                // incoming unit.
                                break;

                            }
                        }


                    }

                }
            }
        }
        // Runs whether or not any counts were merged, so the list is still loaded when the JSON
        // lacks "snag_units".
        TaskExecutors.getInstance().execute(new SnagFlatLoadTask(this));
        progressDialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {

        // The whole row and the flat name both lead to the same navigation.
        switch (view.getId()) {
            case R.id.llItem:
            case R.id.mFlatName:
                // Overwrites unitId and projectId with the clicked unit's values; onResponse later
                // parses this projectId.
                unitId = String.valueOf(snagUnits.get(position).getId());
                projectId = String.valueOf(snagUnits.get(position).getProjectId());
                Bundle bundle = new Bundle();
                bundle.putString("project_name", projectName);
                bundle.putString("tower_name", towerName);
                bundle.putString("block_name", blockName);
                bundle.putBoolean("userSnagAllowed",userSnagAllowed);
                bundle.putParcelableArrayList("snag_units", snagUnits);
                bundle.putString("unit_id", unitId);
                // Sent as a string although it arrived as an int; level_position carries the
                // clicked row index.
                bundle.putString("level_id", String.valueOf(levelId));
                bundle.putString("project_id", projectId);
                bundle.putString("entityId", entityId);
                bundle.putString("currentStageId", currentStageId);
                bundle.putInt("level_position", position);
                // Navigates only while this fragment is the current destination, so a second quick
                // tap after navigation does nothing.
                if (navController.getCurrentDestination().getId() == R.id.snagFlatFragment) {
                    navController.navigate(R.id.action_snagFlatFragment_to_snagRoomFragment, bundle, null);
                }
                break;

        }

    }

    /**
     * Error callback for requests that pass this fragment as listener; the error is handed to
     * NetworkUtils.showApiError with the activity, and exceptions are swallowed so a failure cannot crash the screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkUtils.showApiError(activity, error);
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element of "snag_units" becomes a SnagUnitLock, is stamped with projectId parsed as an
     * int, and is saved by its own SnagUnitLockSaveTask. A missing or empty array saves nothing. A
     * non-numeric projectId throws inside the loop, so units after that point are skipped and the
     * catch logs the error.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject responseJSON = (JSONObject) response;
        try {
            Log.e("Reponse", responseJSON.toString());
            if (progressDialog != null)
                progressDialog.dismiss();

            if (responseJSON.has("snag_units") && responseJSON.getJSONArray("snag_units").length() > 0) {
                JSONArray jsonArray = responseJSON.getJSONArray("snag_units");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SnagUnitLock unit = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SnagUnitLock.class);
                    unit.setProjectId(Integer.parseInt(projectId));
                    new SnagUnitLockSaveTask(activity).execute(unit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
