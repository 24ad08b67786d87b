/*
 * Hosts the snag checklist screen for one room. A horizontal strip of checklist stages is built
 * from rows cached in the Room database, a bar of four answer-state tabs sits below it, and a
 * nested navigation host shows the checklist fragment for the chosen state. onCreate reads the
 * arguments, which hold string ids, a position, a stage and a checklist id, and onViewCreated uses
 * them to bind views, fill the strip and set the graph's start destination from questionStage.
 * Tapping a stage either requests that checklist's data over the network or, when offline, opens
 * the pending screen directly. SnagUpdateEvents received between onStart and onStop decide whether
 * the submit button is shown.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.PendingActionsLevel;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.util.NetworkUtils;
import common.platform.shared.helpers.ApiUrlUtils;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.network.ApiManager;
import app.snag.core.ui.SnagUpdateEvent;
import app.snag.core.ui.adapter.SnagStageAdapter;
import snagging.app.core.ui.fragment.question.ChecklistObserver;
import snagging.app.core.ui.fragment.question.LevelDetailsCallback;
import snagging.app.core.ui.fragment.question.ProjectListCallback;
import snagging.app.core.ui.fragment.question.ShowChecklistRunnable;
import snagging.app.core.ui.fragment.question.StageScroller;
import snagging.app.core.ui.fragment.question.TabSelectListener;
import app.snag.core.feature.viewmodel.SnagQuestionViewModel;
import app.snag.core.util.AppUtils;
import app.snag.core.util.FilterState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorvarel.Snaggingapplication.R;

public class SnagQuestionFragment extends Fragment implements OnSnagActionListener, Response.ErrorListener {
    /**
     * Static, so every instance shares it: each onViewCreated replaces it, and onResponse shows
     * it.
     */
    public static Dialog sharedDialog;
    /**
     * The index equals questionStage, so 0 is Pending and 3 is All, matching the switch in
     * onViewCreated.
     */
    public String[] tabTitles = {"Pending", "WIP", "Completed", "All"};
    /**
     * Built at the end of onViewCreated: single top, popping back to the graph's start destination
     * without removing it.
     */
    public NavOptions navOptions;
    @BindView(R.id.mSnagStageList)
    public RecyclerView mSnagStageList;
    @BindView(R.id.mSnagFlowPathTXT)
    public TextView mSnagFlowPathTXT;
    @BindView(R.id.mButtonSubmitAnswer)
    public Button mButtonSubmitAnswer;
    /**
     * Replaced by event.checklists in onMessageEvent; initViews and onViewCreated reset it to an
     * empty array.
     */
    public JSONArray savedAnswers;
    public LinearLayoutManager layoutManager;
    public SnagStageAdapter stageAdapter;
    public ArrayList<SnagChecklist> checklists;
    public Dialog loadingDialog;
    public Dialog contentDialog;
    public SnagQuestionViewModel viewModel;
    public NavController navController;
    public UserSession dbHelper;
    /**
     * Null until a SnagUpdateEvent with answers arrives; its length decides whether the submit
     * button is visible.
     */
    public JSONArray pendingAnswers;
    public ChecklistDao checklistDao;
    public SnagRoomDataBase roomDatabase;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    public Activity activity;
    /**
     * Index of the highlighted stage. It comes from the arguments and is replaced by the index of
     * the entry matching currentChecklistId when that id is positive.
     */
    public int selectedPosition;
    public String checklistName;
    public String mappingId;
    public String roomTypeId;
    public String projectId;
    public String entityId;
    public String levelId;
    public String checklistPath;
    /**
     * Values 0 to 3 pick a tab and a navigation start destination. A larger value hides the tabs
     * and shows MySnagChecklistFragment, and the field is then set to 4.
     */
    public int questionStage;
    public NavInflater navInflater;
    public SnagOfflineSaveTask pageAdapter;
    /**
     * onCreate overwrites this default with getInt, which gives 0 when the key is absent; only
     * values above 0 trigger the position lookup.
     */
    public int currentChecklistId = -1;
    public NavGraph navGraph;
    public Unbinder unbinder;

    /**
     * Sizes the array from file.length() cast to int and fills it with one read. On IOException
     * the trace is printed and the array is still returned, with zeros wherever nothing was read.
     */
    public static byte[] readFileBytes(SnagQuestionFragment fragment, File file) {
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream stream = new FileInputStream(file);
            stream.read(bytes);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Stores a level only when its JSON has a snag_units key. The id comes from Gson parsing the
     * object as PendingActionsLevel, and the full JSON text is saved with it, so checklistDao must
     * already be set.
     */
    public static void saveLevelDetails(SnagQuestionFragment fragment, JSONObject levelObject) {
        Gson gson = new Gson();
        if (levelObject.has("snag_units")) {
            int id = gson.fromJson(levelObject.toString(), PendingActionsLevel.class).id;
            String levelJson = levelObject.toString();
            LevelDetailsResult levelDetails = new LevelDetailsResult(id, levelJson);
            fragment.checklistDao.insertLevel(levelDetails);
        }
    }

    /**
     * Forwards to initViews.
     */
    public static void initFragmentViews(SnagQuestionFragment fragment) {
        fragment.initViews();
    }

    /**
     * Requests the level's JSON by levelId under the tag GET_LEVEL_DETAILS. A LevelDetailsCallback
     * wrapping this fragment handles the reply, and the fragment itself is passed as the error
     * listener.
     */
    public static void fetchLevelDetails(SnagQuestionFragment fragment) {
        String levelUrl = "https://api.service.example/snag_levels/" + fragment.levelId + ".json";
        ApiManager.getInstance(fragment.getActivity()).sendRequest("GET_LEVEL_DETAILS", Request.Method.GET, levelUrl, null, new LevelDetailsCallback(fragment), fragment, true);
    }

    /**
     * Repeats the lookup in onCreate. When currentChecklistId is positive, the four string ids are
     * parsed as ints, the cached row is loaded, and selectedPosition becomes the index of the
     * matching id. For example, ids [12, 15, 20] with currentChecklistId 15 give 1, while no match
     * leaves the field unchanged. parseInt throws on null or non-numeric ids.
     */
    public static void updateSelectedPosition(SnagQuestionFragment fragment) {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(fragment.activity).getDao();
        if (fragment.currentChecklistId > 0) {
            int unit_id_Number = Integer.parseInt(fragment.projectId);
            int level_id_Number = Integer.parseInt(fragment.levelId);
            int room_Type_id = Integer.parseInt(fragment.roomTypeId);
            int mapping_id_number = Integer.parseInt(fragment.mappingId);
            String questionJSONArray = dao.getChecklistByIds(unit_id_Number, level_id_Number, room_Type_id, mapping_id_number).checklistJson;
            try {
                JSONArray jsonArray = new JSONArray(questionJSONArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int checklistId = jsonArray.getJSONObject(i).getInt("id");
                    if (fragment.currentChecklistId == checklistId) {
                        fragment.selectedPosition = i;
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. onAttach runs before onCreate, so
        // this field is ready for the database access there.
        this.activity = (Activity) context;
    }

    /**
     * Rebuilds the dialogs, the DAO and the navigation graph on every call but leaves sharedDialog
     * alone. It writes to mSnagFlowPathTXT, so it needs the views bound in onViewCreated.
     */
    public final void initViews() {

        savedAnswers = new JSONArray();
        loadingDialog = AppUtils.createLoadingDialog(activity);
        contentDialog = AppUtils.createProgressDialog(activity);
        dbHelper = new UserSession(activity);
        roomDatabase = SnagRoomDataBase.getDatabase(activity);
        checklistDao = roomDatabase.getDao();
        navController = Navigation.findNavController(activity, R.id.snagChecklistContainer);
        navInflater = navController.getNavInflater();
        navGraph = navInflater.inflate(R.xml.question_nav_graph);
        mSnagFlowPathTXT.setText(checklistPath);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id stays null and the stage fields stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            checklistPath = bundle.getString("checklist_path");
            selectedPosition = bundle.getInt("selected_position");
            mappingId = bundle.getString("mapping_id");
            roomTypeId = bundle.getString("room_type_id");
            projectId = bundle.getString("project_id");
            checklistName = bundle.getString("snag_checlistname");
            questionStage = bundle.getInt("questionOption_Stage");
            entityId = bundle.getString("entityId");
            levelId = bundle.getString("level_id");
            int room_position = bundle.getInt("room_position");
            // getInt returns 0 when the key is missing, which skips the lookup below.
            currentChecklistId = bundle.getInt("current_checklist_id");
            // The DAO is needed now for the lookup, before onViewCreated sets it up again.
            roomDatabase = SnagRoomDataBase.getDatabase(activity);
            checklistDao = roomDatabase.getDao();
            if (currentChecklistId > 0) {
                int unit_id_Number = Integer.parseInt(projectId);
                int level_id_Number = Integer.parseInt(levelId);
                int room_Type_id = Integer.parseInt(roomTypeId);
                int mapping_id_number = Integer.parseInt(mappingId);
                // Loads the cached row for this project, level, room type and mapping; its
                // checklistJson is the array searched below.
                DatasetSyncParams checklistJsonList = checklistDao.getChecklistByIds(unit_id_Number, level_id_Number, room_Type_id, mapping_id_number);
                String questionJSONArray = checklistJsonList.checklistJson;

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(questionJSONArray);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        int checklistId;
                        JSONObject checklistArrayObject = jsonArray.getJSONObject(i);
                        checklistId = checklistArrayObject.getInt("id");

                        // The first matching id wins; if none matches, selectedPosition keeps its
                        // value from the arguments.
                        if (currentChecklistId == checklistId) {
                            selectedPosition = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            Log.e("ProjectId", levelId);
        }

    }

    /**
     * Parses the response body as a JSON object, reads checklist_id and observes the view model's
     * details for that checklist through a ChecklistObserver. The two local dialogs are then
     * dismissed and the static sharedDialog shown, and ShowChecklistRunnable is posted 1000 ms
     * later on this thread's looper. Any exception, including a missing checklist_id, is printed
     * and leaves the dialogs as they were when it was thrown.
     */
    public void onResponse(NetworkResponse response) {
        try {
            JSONObject stageObject = new JSONObject(new String(response.data));
            Log.e("JSON Response ", "" + stageObject);
            loadingDialog.dismiss();
            contentDialog.show();
            // Submit stays hidden while the new checklist loads.
            mButtonSubmitAnswer.setVisibility(View.GONE);
            int checklist_id = stageObject.getInt("checklist_id");
            viewModel.getChecklistDetails(mappingId, roomTypeId, projectId, levelId, entityId, checklist_id).observe(getViewLifecycleOwner(), new ChecklistObserver(this));
            contentDialog.dismiss();
            loadingDialog.dismiss();
            sharedDialog.show();
            new Handler().postDelayed(new ShowChecklistRunnable(this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only loadingDialog; contentDialog and sharedDialog are left unchanged.
     */
    public void showVolleyError(VolleyError error) {
        loadingDialog.dismiss();
        NetworkUtils.showApiError(activity, error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the fragment, so the view model survives view recreation but not the fragment
        // itself.
        viewModel = new ViewModelProvider(this).get(SnagQuestionViewModel.class);
        return inflater.inflate(R.layout.snag_question_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onViewCreated, so this depends on that method having run.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Exceptions are caught and printed; if showApiError throws, the dismiss below is skipped.
        try {
            NetworkUtils.showApiError(activity, error);
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getContext() != null) {
            if (position > -1) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    loadingDialog.show();
                    SnagChecklist checklist = checklists.get(position);
                    // Recorded before the request is sent, so it already names the tapped
                    // checklist when the reply arrives.
                    currentChecklistId = checklist.getId();
                    String model = "";
                    Gson gson = new Gson();
                    // Filters by mapping id, room type id and the tapped checklist's id.
                    String projectTower_URL = "https://api.service.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklist.getId();
                    ApiUrlUtils.logRequest(model, projectTower_URL, "getScreenDetail");
                    ApiManager.getInstance(activity).sendRequest("GET_PROJECT_LIST2", Request.Method.GET, projectTower_URL, null, new ProjectListCallback(this, position), this, true);
                } else {
                    SnagChecklist checklist = checklists.get(position);
                    try {
                        // Recreates the dialogs, the DAO and the navigation graph before
                        // navigating.
                        initViews();
                        stageAdapter.selectedPosition = position;
                        stageAdapter.notifyItemChanged(position);
                        // Scrolls the strip to the tapped stage, but only when a layout manager is
                        // attached.
                        RecyclerView.SmoothScroller stageScroller = new StageScroller(this, activity);
                        stageScroller.setTargetPosition(position);
                        if (mSnagStageList.getLayoutManager() != null) {
                            mSnagStageList.getLayoutManager().startSmoothScroll(stageScroller);
                        }
                        checklistName = (checklists.get(position)).getName();
                        stageAdapter.notifyDataSetChanged();
                        // An offline tap always returns to the Pending tab, stage 0.
                        questionStage = 0;
                        tabLayout.selectTab(tabLayout.getTabAt(questionStage), true);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        selectedPosition = position;
                        currentChecklistId = checklist.getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("checklist_path", checklistPath);
                        bundle.putString("mapping_id", mappingId);
                        bundle.putString("room_type_id", roomTypeId);
                        bundle.putString("project_id", projectId);
                        bundle.putString("entityId", entityId);
                        // Stored under levelId, which is a different key from the level_id this
                        // fragment reads in onCreate.
                        bundle.putString("levelId", String.valueOf(levelId));
                        bundle.putString("snag_checlistname", checklistName);
                        bundle.putInt("selected_position", selectedPosition);
                        bundle.putInt("current_checklist_id", currentChecklistId);
                        questionStage = 0;
                        resetTabState();
                        // Because of navOptions, repeated taps do not pile up pending screens
                        // above the start destination.
                        navController.navigate(R.id.snagPendingChecklistFragment, bundle, navOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After any failure the adapter is refreshed, so the highlight reflects
                        // whatever selectedPosition the adapter holds.
                        stageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SnagUpdateEvent event) {
        if (event.checklists != null) {
            savedAnswers = event.checklists;
        }
        if (event.answers != null) {
            pendingAnswers = event.answers;
            if (pendingAnswers.length() > 0) {
                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when the static FilterState.shouldRefresh flag is set and the network is up;
        // the flag is cleared at the end, so each request gives one refresh.
        if (FilterState.shouldRefresh && NetworkUtils.isNetworkAvailable(activity)) {
            loadingDialog.show();
            // request the room checklists for the current unit through the view model
            SnagQuestionViewModel questionViewModel = viewModel;
            // The current ids are copied onto the view model first, because the URL and request
            // below read them from there.
            questionViewModel.roomTypeId = roomTypeId;
            questionViewModel.mappingId = mappingId;
            questionViewModel.projectId = projectId;
            questionViewModel.levelId = levelId;
            questionViewModel.entityId = entityId;
            String checklistUrl = "https://api.service.example/flat_room_checklists.json?" + "&mapping_id=" + questionViewModel.mappingId + "&room_type_id=" + questionViewModel.roomTypeId;
            ApiUrlUtils.logRequest("", checklistUrl, "getScreenDetail");
            // The view model acts as both the success listener and the error listener for this
            // request.
            questionViewModel.apiManager.sendRequest(questionViewModel.requestTag, Request.Method.GET, checklistUrl, null, questionViewModel, questionViewModel, true);
            (questionViewModel.checklistList != null ? questionViewModel.checklistsLiveData : null).observe(getViewLifecycleOwner(), new Observer<List<SnagChecklist>>() {
                @Override
                public void onChanged(List<SnagChecklist> updatedChecklists) {
                    // The first checklist update closes the loading dialog.
                    loadingDialog.dismiss();
                }
            });


            // Fallback that closes the loading dialog after three seconds if no update has
            // arrived.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }, 3000);
            // Keeps submit in step with pendingAnswers: visible only when at least one answer is
            // held.
            if (mButtonSubmitAnswer.getVisibility() == View.VISIBLE && pendingAnswers.length() == 0) {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            } else {
                if (pendingAnswers != null) {
                    if (pendingAnswers.length() > 0) {
                        mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                    } else {
                        mButtonSubmitAnswer.setVisibility(View.GONE);
                    }
                } else {
                    mButtonSubmitAnswer.setVisibility(View.GONE);
                }
            }
            FilterState.shouldRefresh = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // register throws if this object is already registered; the exception is printed
            // instead of passed on.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
    }

    public final void resetTabState() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // first bind
        unbinder = ButterKnife.bind(this, view);
        if (getActivity() != null) {
            // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        savedAnswers = new JSONArray();
        loadingDialog = AppUtils.createLoadingDialog(activity);
        // Being static, this replaces the dialog that any older instance still refers to.
        sharedDialog = AppUtils.createLoadingDialog(activity);
        contentDialog = AppUtils.createProgressDialog(activity);
        dbHelper = new UserSession(activity);
        roomDatabase = SnagRoomDataBase.getDatabase(activity);
        checklistDao = roomDatabase.getDao();
        checklists = new ArrayList<>();
        navController = Navigation.findNavController(activity, R.id.snagChecklistContainer);
        navInflater = navController.getNavInflater();
        navGraph = navInflater.inflate(R.xml.question_nav_graph);

        mSnagFlowPathTXT.setText(checklistPath);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mSnagStageList.setLayoutManager(layoutManager);
        mSnagStageList.setHasFixedSize(true);
        // Handed to SnagStageAdapter, with unitId taken from mappingId.
        HashMap<String, String> params = new HashMap<>();
        params.put("projectId", projectId);
        params.put("entityId", entityId);
        params.put("levelId", String.valueOf(levelId));
        params.put("roomTypeId", roomTypeId);
        params.put("unitId", mappingId);
        // Selects every cached checklist row for this room type and mapping; both ids go into the
        // SQL as literal text.
        String query = "SELECT * FROM snagchecklist where roomTypeId=" + roomTypeId + " and " + "mappingId=" + mappingId;
        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query);
        // The cast requires the DAO to return an ArrayList.
        ArrayList<DatasetSyncParams> checklistEntities = (ArrayList<DatasetSyncParams>) checklistDao.getChecklistsByQuery(simpleSQLiteQuery);
        if (!checklistEntities.isEmpty()) {
            if (!checklists.isEmpty()) {
                checklists.clear();
                if (stageAdapter != null) {
                    stageAdapter.notifyDataSetChanged();
                }
            }
            try {
                // Flattens each row's checklistJson array into one list, row by row and then by
                // array order; rows holding 2 and 3 checklists give five stages, indexed 0 to 4.
                for (int i = 0; i < checklistEntities.size(); i++) {

                    String questionJSONArray = checklistEntities.get(i).checklistJson;
                    JSONArray jsonArray = new JSONArray(questionJSONArray);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject checklistArrayObject = jsonArray.getJSONObject(j);
                        String checklistObject = checklistArrayObject.toString();
                        Gson gson = new Gson();
                        SnagChecklist checklist = gson.fromJson(checklistObject, SnagChecklist.class);
                        checklists.add(checklist);
                    }
                }
                // This fragment is passed as the adapter's action listener, with the starting
                // position and params.
                stageAdapter = new SnagStageAdapter(activity, checklists, SnagQuestionFragment.this, 0, selectedPosition, params);
                mSnagStageList.setAdapter(stageAdapter);
                stageAdapter.selectItem(selectedPosition);
                // scroller that brings the selected stage into view
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
                    @Override
                    protected int getHorizontalSnapPreference() {
                        // -1 is LinearSmoothScroller.SNAP_TO_START, so the selected stage lines up
                        // with the strip's start edge.
                        return -1;
                    }
                };
                smoothScroller.setTargetPosition(selectedPosition);
                layoutManager.startSmoothScroll(smoothScroller);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Stages 0 to 3 map to a tab and a navigation start destination; any larger value goes to
        // the else branch.
        if (questionStage <= 3) {
            if (tabLayout.getTabCount() > 0) {
                // Tabs are cleared first, so recreating the view does not add them twice.
                tabLayout.removeAllTabs();
            }
            for (String s : tabTitles) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(s);
                tabLayout.addTab(tab);
            }
            // Selects the tab at questionStage, so the tab order must match tabTitles.
            tabLayout.selectTab(tabLayout.getTabAt(questionStage), true);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Passing null removes the selected-tab indicator.
            tabLayout.setSelectedTabIndicator(null);

            Bundle bundle = new Bundle();
            bundle.putString("checklist_path", checklistPath);
            bundle.putInt("selected_position", selectedPosition);
            bundle.putString("mapping_id", mappingId);
            bundle.putString("room_type_id", roomTypeId);
            bundle.putString("project_id", projectId);
            bundle.putString("entityId", entityId);
            bundle.putString("levelId", String.valueOf(levelId));
            bundle.putString("snag_checlistname", checklistName);
            // In each case setGraph replaces the nested host's graph and opens the destination for
            // the current stage with these arguments.
            switch (questionStage) {
                case 0:
                    questionStage = 0;
                    resetTabState();
                    navGraph.setStartDestination(R.id.snagPendingChecklistFragment);
                    navController.setGraph(navGraph, bundle);
                    break;
                case 1:
                    questionStage = 1;
                    resetTabState();
                    navGraph.setStartDestination(R.id.snagWipChecklistFrgament);
                    navController.setGraph(navGraph, bundle);
                    break;
                case 2:
                    questionStage = 2;
                    resetTabState();
                    navGraph.setStartDestination(R.id.snagCompleteChecklistFragment);
                    navController.setGraph(navGraph, bundle);
                    break;
                case 3:
                    questionStage = 3;
                    resetTabState();
                    navGraph.setStartDestination(R.id.snagAllChecklistFragment);
                    navController.setGraph(navGraph, bundle);
                    break;
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            // Uses the child fragment manager and removes any fragment already in the container in
            // the same transaction.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prevFrag = fragmentManager.findFragmentById(R.id.snagChecklistContainer);
            if (prevFrag != null) {
                fragmentTransaction.remove(prevFrag);
            }
            Bundle bundle = new Bundle();
            bundle.putString("checklist_path", checklistPath);
            bundle.putInt("selected_position", selectedPosition);
            bundle.putString("mapping_id", mappingId);
            bundle.putString("room_type_id", roomTypeId);
            bundle.putString("project_id", projectId);
            bundle.putString("entityId", entityId);
            bundle.putString("levelId", String.valueOf(levelId));
            bundle.putString("snag_checlistname", checklistName);
            // Every stage above 3 becomes 4.
            questionStage = 4;

            Fragment myChecklist = new MySnagChecklistFragment();
            myChecklist.setArguments(bundle);
            fragmentTransaction.add(R.id.snagChecklistContainer, myChecklist, "CRM FRAGMENT");
            // addToBackStack(null) records the transaction without a name, so it can be popped
            // later.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // The listener is added after the initial selectTab, so that programmatic selection never
        // reaches it.
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));

        // Read after setGraph, so in stages 0 to 3 this is the start destination chosen above.
        int startingPage = navController.getGraph().getStartDestination();
        navOptions = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(startingPage, false).build();
    }
}
