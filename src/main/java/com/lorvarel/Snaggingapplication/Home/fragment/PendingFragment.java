/*
 * Shows one project's snagging items for a single status as a paged list of 300 per page, loaded
 * from a deep-link endpoint or, when offline, from the local offlineDeepLink table, and opens a
 * tapped item on a checklist, room or detail screen. onCreate copies the arguments into static
 * fields and sets instance; the delayed setup in onViewCreated creates the API manager, DAO, lists
 * and navigation, then loads through FilterDatasetsTask, fetchDeepLinks or loadOfflineDeepLinks.
 * onDeepLinkLoaded appends each page to the static datasets, filterByTower narrows it and
 * showDatasets draws it with a new DatasetAdapter. The static filter methods act on instance, so
 * that setup has to run first.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Model.Lock.Checklist;
import com.lorvarel.Snaggingapplication.Model.Lock.RoomType;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLink;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLinkList;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import snag.app.core.data.filter.model.ProjectFetchTask;
import app.snagging.core.filters.screen.model.RoomTypeItem;
import snag.app.core.home.tasks.DatasetListTypeToken;
import snag.app.core.home.tasks.DeepLinkFetchListener;
import snag.app.core.home.tasks.FilterDatasetsTask;
import snag.app.core.home.tasks.FilteredDatasetTypeToken;
import snag.app.core.home.tasks.LockStatusErrorListener;
import snag.app.core.home.tasks.LockStatusListener;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.network.ApiManager;
import snag.app.core.storage.OfflineDeepLinkCallable;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.checklist.DatasetSyncTask;
import snag.app.core.storage.local.deeplink.DatasetInsertTask;
import snag.app.core.storage.local.deeplink.DatasetRecord;
import app.snag.core.data.local.entity.DownloadStatusItem;
import snag.app.core.ui.adapter.DatasetAdapter;
import snag.app.core.ui.viewmodel.PendingViewModel;
import app.snag.core.util.AppUtils;
import app.snagging.core.config.AppConstants;

import app.analytics.Analytics;
import app.common.util.NetworkUtils;

import tasks.BackgroundTask;
import tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for DatasetAdapter, the Volley error listener for every request
 * it sends, the JSON listener for requests it does not give a listener of their own, and the
 * swipe-to-refresh listener. Much of its state is static and shared with the filter screen and
 * with tasks such as FilterDatasetsTask and LockStatusListener, which receive this fragment.
 */
public class PendingFragment extends Fragment
        implements OnSnagActionListener, Response.ErrorListener,
        Response.Listener<JSONObject>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound by ButterKnife in onViewCreated and set to null again by unbind in onDestroyView. For
     * that reason the delayed setup and onDeepLinkLoaded look it up by id when it is null.
     */
    @BindView(R.id.mProgressBarView)
    public ProgressBar mProgressBar;

    /**
     * Gets a new adapter on every render, from showDatasets or from the post step of applyFilters.
     * The scroll listener that the setup runnable adds to it loads further pages when the bottom
     * is reached.
     */
    @BindView(R.id.mProjectSnagList)
    public RecyclerView mProjectPendingList;

    /**
     * Made visible whenever the list to draw is empty, and hidden again when a non-empty list is
     * drawn.
     */
    @BindView(R.id.noDataError)
    public TextView noDataError;
    /**
     * Title built from filterStatus and movementOn with each first letter capitalised and an "s"
     * appended. For example "wip" and "flat" give "Wip Flats".
     */
    @BindView(R.id.mProjectDashBorad)
    public TextView mProjectDashBorad;
    /**
     * Refresh gestures reach onRefresh, which hides this spinner at once and shows progressDialog
     * instead.
     */
    @BindView(R.id.swipeChecklistData)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request tags. onResponse(JSONObject) compares the last request tag against these to decide how
     * to read a response, so each value must stay distinct from the others.
     */
    public String lockApiTag = "GET_LOCK_API";
    /**
     * fetchDeepLinks sends its request with this tag but passes its own listener. The matching
     * branch in onResponse(JSONObject) reads a snag_project array and navigates to the room
     * screen.
     */
    public String snagProjectsTag = "SNAG_PROJECTS";
    /**
     * Used for the per-checklist assigned_tabular requests sent from the checklistListTag branch
     * of onResponse. Each of those requests has its own anonymous listener.
     */
    public String assignedChecklistTag = "SNAG_PROJECTS1";
    /**
     * When the current request carries this tag, onResponse reads snag_checklists, stores them
     * locally through DatasetSyncTask and then opens the selected checklist or question.
     */
    public String checklistTag = "SNAG_PROJECTS_CHECKLIST";
    /**
     * When the current request carries this tag, onResponse reads a checklists array and sends one
     * assigned_tabular request per checklist.
     */
    public String checklistListTag = "SNAG_PROJECTS_CHECKLIST1";
    public LinearLayoutManager layoutManager;
    public ApiManager apiManager;
    /**
     * Checklists gathered for the tapped item, reset only in the setup runnable. The
     * selected_position extra is an index into this list, and the checklistListTag branch compares
     * its size against a stored count.
     */
    public ArrayList<SnagChecklist> snagChecklists;
    /**
     * Filled by handleProjectList. The filtered branch of onResponse reads it through instance
     * instead of the response body.
     */
    public List<SnagProjects> snagProjects;
    public List<SnagQuestion> snagQuestions;
    public DownloadStatusItem downloadStatusItem;
    /**
     * Holds the LiveData that loadOfflineDeepLinks last created over the offlineDeepLink table.
     */
    public LiveData<List<DatasetRecord>> offlineDeepLinks;
    public LiveData<List<DatasetSyncParams>> localChecklists;
    /**
     * Overwritten for every offline record while the status is wip, so it holds the LiveData of
     * the last record's lock query.
     */
    public LiveData<List<SnagUnitLock>> lockUnits;
    public SnagRoomDataBase snagRoomDataBase;
    public ChecklistDao checklistDao;
    public Unbinder unbinder;
    /**
     * Created in the setup runnable. It is shown before requests, on item clicks and on refresh,
     * and dismissed by responses, errors, onPause and the last-page notice. Code that runs before
     * the setup would find it null.
     */
    public Dialog progressDialog;
    /**
     * Set in onAttach from the context. It is the context for intents, the adapter, the loading
     * dialog and several requests, and it is cast to MainActivity to reach ivFilters.
     */
    public Activity activity;
    /**
     * Resolved in the setup runnable, first from a NavHostFragment found by id, then from the
     * view. All navigation here first checks that the current destination is
     * pendingCheckListFragment.
     */
    public NavController navController;
    /**
     * The ids from mappingId down to questionId hold the tapped item as decimal strings.
     * onResponse, openSelectedItem and onLocalChecklistsLoaded pass them to Integer.parseInt,
     * which throws NumberFormatException on null or non-numeric text.
     */
    public String mappingId;
    public String entityId;
    public String levelId;
    public String roomTypeId;
    public String checklistPath;
    public String checklistId;
    public String questionId;
    /**
     * Units of the matched level, cleared before each lookup and passed to the room screen as a
     * parcelable list.
     */
    public ArrayList<SnagUnit> snagUnits;
    /**
     * Entity id that filterByTower keeps. It comes from the arguments, or else from the
     * PendingFragmentSelectedTowerId preference; "" and "null" are turned into null.
     */
    public String selectedTowerId;
    /**
     * Selections from the filter screen. applyFilters and fetchFilteredDeepLinks replace their
     * contents, and clearFilters sets them to null. filterProjects reads the entities and levels.
     */
    public List<EntityFilterItem> selectedEntities;
    public List<LevelFilterItem> selectedLevels;
    public List<FlatItem> selectedFlats;
    public List<RoomTypeItem> selectedRoomTypes;
    /**
     * Null means no filter result. filterByTower uses it instead of datasets only while it is
     * non-null and non-empty, and handleProjectList and onResponse choose the filterProjects path
     * when it is not null.
     */
    public List<Dataset> filteredDatasets;
    /**
     * Lists restored from UserSession by loadSavedFilterState. savedDatasets is taken once by
     * onDeepLinkLoaded and then set to null, while loadOfflineDeepLinks assigns it without
     * clearing it.
     */
    public List<Dataset> savedFilteredDatasets = null;
    public List<Dataset> savedDatasets = null;
    /**
     * True from onPause or onDestroyView until the next onResume.
     */
    public boolean isPaused;
    public View rootView;
    /**
     * Counts bottom-of-list scroll events. Only the event that brings it to 1 loads a page, and a
     * runnable posted with a 10 second delay sets it back to 0.
     */
    public int bottomReachedCount;
    /**
     * Lock and red-dot icon flags, restored from the preferences that saveFilterState writes.
     */
    public boolean showLockIcon;
    public boolean showRedDotIcon;

    /**
     * Set at the end of onCreate. Every static method reads this field, so they act on the most recent
     * fragment, not on a given one.
     */
    public static PendingFragment instance;
    /**
     * Replaced each time a list is drawn. updateLockState calls notifyDataSetChanged on it, so a
     * list must have been drawn before lock data arrives.
     */
    public static DatasetAdapter datasetAdapter;
    /**
     * The project id and status come from the arguments. The page URLs, the offline query and the
     * stored records all use them as given.
     */
    public static String projectId;
    public static String filterStatus;
    /**
     * Set from the deep-link response or from the offline records. "checklist", "question" and
     * "flat" choose the branches for navigation, notification queries and the title.
     */
    public static String movementOn;
    /**
     * Every item loaded so far across pages. It is static, so it outlives one fragment and is
     * replaced in the setup runnable of onViewCreated.
     */
    public static List<Dataset> datasets;

    /**
     * Copied on each bottom-of-list event from the DEEPLINK_PAGE_TOTAL preference that the
     * responses store.
     */
    public static int pageTotal;
    /**
     * Adapter position of the last tapped item. The setup runnable scrolls back to it, reduced
     * modulo 300 when it lies beyond the first page.
     */
    public static int selectedPosition;

    /**
     * Last page requested, counted from 1, for unfiltered and tower-filtered loads. Both are
     * static, so they outlive a recreated fragment. For example, after loading two pages
     * currentPage is 2, and a new view resumes by fetching page 2.
     */
    public static int currentPage = 1;
    public static int filteredPage = 1;

    public PendingFragment() {
        isPaused = false;
        bottomReachedCount = 0;
        showLockIcon = false;
        showRedDotIcon = false;
    }

    public static boolean hasTowerFilter(PendingFragment fragment) {
        return fragment.isTowerFilterApplied();
    }

    /**
     * Also used when the bottom is reached offline. It dismisses the dialog that the scroll
     * listener showed before it checked the page count.
     */
    public static void onLastPageReached(PendingFragment fragment) {
        Toast.makeText(fragment.getActivity(), "Last item reached", Toast.LENGTH_LONG).show();
        fragment.progressDialog.dismiss();
    }

    /**
     * Runs once snagChecklists holds the item's checklists. For checklist movement it navigates to
     * the checklist screen with the selected index and stage; for question movement it gathers the
     * status's questions and starts SnagDetailActivity for the one whose id equals questionId.
     */
    public static void openSelectedItem(PendingFragment fragment) {
        String checklistName = null;
        if (movementOn != null && movementOn.equalsIgnoreCase("checklist")) {
            Log.d("ProjectListSize", "" + fragment.snagChecklists.size());
            Bundle bundle = new Bundle();
            bundle.putString("checklist_path", fragment.checklistPath);
            // Stays 0 when no checklist id matches. The loop does not break, so the last match
            // decides both the index and currentStageId.
            int selectedIndex = 0;
            String currentStageId = null;
            for (int i = 0; i < fragment.snagChecklists.size(); i++) {
                if (fragment.snagChecklists.get(i).getId().intValue() == Integer.parseInt(fragment.checklistId)) {
                    currentStageId = String.valueOf(fragment.snagChecklists.get(i).getStageId());
                    fragment.snagChecklists.get(i).getName();
                    selectedIndex = i;
                }
            }
            Log.e("selectedpostion", String.valueOf(selectedIndex));
            bundle.putInt("selected_position", selectedIndex);
            bundle.putString("mapping_id", fragment.mappingId);
            bundle.putString("room_type_id", fragment.roomTypeId);
            bundle.putString("project_id", projectId);
            bundle.putString("entityId", String.valueOf(fragment.entityId));
            bundle.putString("level_id", fragment.levelId);
            bundle.putString("current_stage_id", currentStageId);
            // Maps the status to a stage option: "pending" gives 0, "wip" gives 1, and anything
            // else, null included, gives 2.
            if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                bundle.putInt("questionOption_Stage", 0);
            } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                bundle.putInt("questionOption_Stage", 1);
            } else {
                bundle.putInt("questionOption_Stage", 2);
            }
            // After a first navigation the current destination changes, so a repeated call does
            // not navigate again.
            if (fragment.navController.getCurrentDestination() != null
                    && fragment.navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                fragment.navController.navigate(R.id.action_pendingFragment_to_snagCheckListFragment, bundle, null);
            }
        } else if (movementOn != null && movementOn.equalsIgnoreCase("question")) {
            int selectedIndex = 0;
            // Questions are appended to snagQuestions, which is only reset in the setup runnable
            // of onViewCreated. Repeated calls keep earlier questions, and the position extra counts them.
            for (int i = 0; i < fragment.snagChecklists.size(); i++) {
                if (fragment.snagChecklists.get(i).getId().intValue() == Integer.parseInt(fragment.checklistId)) {
                    checklistName = fragment.snagChecklists.get(i).getName();
                    if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                        fragment.snagQuestions.addAll(fragment.snagChecklists.get(i).getPendingQuestionList());
                    } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                        fragment.snagQuestions.addAll(fragment.snagChecklists.get(i).getWipQuestionsList());
                    } else {
                        fragment.snagQuestions.addAll(fragment.snagChecklists.get(i).getCompleteQuestionsList());
                    }
                    selectedIndex = i;
                }
            }
            Log.d("SnagQuestions", "" + fragment.snagQuestions.size());
            // Every question whose id matches starts its own activity with that question's index
            // as the position extra.
            for (int i = 0; i < fragment.snagQuestions.size(); i++) {
                if (fragment.snagQuestions.get(i).getId().intValue() == Integer.parseInt(fragment.questionId)) {
                    Intent intent = new Intent(fragment.activity, SnagDetailActivity.class);
                    intent.putExtra("snag_questions", fragment.snagQuestions.get(i));
                    intent.putExtra("room_type_id", fragment.roomTypeId);
                    intent.putExtra("mapping_id", fragment.mappingId);
                    intent.putExtra("checklist_name", checklistName);
                    intent.putExtra("project_id", projectId);
                    intent.putExtra("entitiy_id", fragment.entityId);
                    intent.putExtra("level_id", fragment.levelId);
                    intent.putExtra("selectedPOstion", selectedIndex);
                    intent.putExtra("position", i);
                    Log.e("RoomtypeId", fragment.roomTypeId);
                    Log.e("mappingId", fragment.mappingId);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing SnagDetailActivity in the task is
                    // brought forward with the activities above it closed, instead of stacking
                    // another one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fragment.startActivity(intent);
                }
            }
        }
        // Hidden on every path, including when movementOn matches neither branch.
        fragment.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hands the link and all four flags to requestLockStatus on the given fragment.
     * LockStatusListener then receives them with the DeepLink.
     */
    public static void fetchLockStatus(PendingFragment fragment, List<Dataset> datasetList, DeepLink link,
            boolean showLock, boolean showRedDot, boolean scrollToPage, boolean isRefresh) {
        fragment.requestLockStatus(link, showLock, showRedDot, scrollToPage, isRefresh);
    }

    /**
     * Rebuilds instance.filteredDatasets in place. With lockedOnly false every item is kept; with
     * true only items whose is_locked is set are kept. Example: three items with one locked and
     * lockedOnly true leave one item, or none when the status is not "wip".
     * instance.filteredDatasets and filterStatus must be non-null.
     */
    public static void applyLockFilter(boolean lockedOnly) {
        ArrayList<Dataset> locakFilterDatasets = new ArrayList<>();

        // An empty list is left as it is, so the status check below runs only when there are
        // items.
        if (!instance.filteredDatasets.isEmpty()) {

            for (int i = 0; i < instance.filteredDatasets.size(); i++) {
                Dataset dataset = instance.filteredDatasets.get(i);
                if (!lockedOnly) {
                    locakFilterDatasets.add(dataset);
                } else {
                    if (dataset.isIs_locked()) {
                        locakFilterDatasets.add(dataset);
                    }
                }
            }
            // Only work-in-progress items can be locked
            if (!filterStatus.equalsIgnoreCase("wip") && lockedOnly) {
                locakFilterDatasets.clear();
            }
            // Changes the existing list object instead of assigning a new one, so code holding the
            // same list sees the result.
            instance.filteredDatasets.clear();
            instance.filteredDatasets.addAll(locakFilterDatasets);
        }
    }

    /**
     * Appends dataset to list when its flags allow it. A locked item with showLock set is added
     * unless showRedDot needs needAction above 0. Any other item follows the red-dot rule alone.
     * Example: showLock true, isLocked false, showRedDot false adds the item, because only
     * applyLockFilter removes unlocked items.
     */
    public static void addIfMatches(boolean showLock, boolean isLocked, boolean showRedDot, int needAction,
            List<Dataset> list, Dataset dataset) {
        if (showLock && isLocked) {
            if (showRedDot) {
                if (needAction > 0) {
                    list.add(dataset);
                }
            } else {
                list.add(dataset);
            }
        } else if (showRedDot) {
            if (needAction > 0) {
                list.add(dataset);
            }
        } else {
            list.add(dataset);
        }
    }

    /**
     * Sets the filter icon back to its plain drawable, drops every selection and filteredDatasets,
     * and reloads page one without a page_number. Online, DeepLinkFetchListener handles the
     * response and onErrorResponse handles failures; offline, the local table is read instead.
     */
    public static void clearFilters() {
        if (instance.getContext() != null) {
            // getContext() is cast to MainActivity, so the host has to be MainActivity or this
            // throws ClassCastException.
            MainActivity mainActivity = (MainActivity) instance.getContext();
            mainActivity.ivFilters.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.ic_filters));
        }

        PendingFragment fragment = instance;
        fragment.selectedEntities = null;
        fragment.selectedLevels = null;
        fragment.selectedFlats = null;
        fragment.selectedRoomTypes = null;
        fragment.filteredDatasets = null;
        // Connectivity is checked twice, once with the activity and once with getContext(). Only when both
        // report online is the request sent.
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            String url = "https://snagging.example/units_deep_link.json?" + "&project_id=" + projectId + "&filter="
                    + filterStatus + "&per_page=" + "300";
            if (NetworkUtils.isNetworkAvailable(instance.getContext())) {
                fragment.progressDialog.show();
                Log.e("getDeeplink", "" + url);
                instance.apiManager.request("GET_PROJECT_LIST", Request.Method.GET, url, null,
                        new DeepLinkFetchListener(fragment), instance, true);
            } else {
                AppUtils.showToast(instance.getContext(),
                        instance.getContext().getResources().getString(R.string.internet_connection_error));
            }
        } else {
            instance.loadOfflineDeepLinks();
        }
    }

    /**
     * Sets dataset.is_locked from the stored lock rows for one offline record. For "flat" the unit
     * id is matched against the lock id; for "checklist" the match goes from unit to room type to
     * checklist. Later matching rows overwrite earlier ones. An empty lock list changes nothing
     * and skips the adapter refresh.
     */
    public static void updateLockState(DatasetRecord record, Dataset dataset, List<SnagUnitLock> lockList) {
        Log.e("LockUnitSize", "" + lockList.size());
        if (!lockList.isEmpty()) {
            if (record.movementOn.equalsIgnoreCase("flat")) {
                int dataUnitId = dataset.getDataUnitId();
                for (int i = 0; i < lockList.size(); i++) {
                    SnagUnitLock lock = lockList.get(i);
                    int lockId = lock.getId();
                    String isLocked = lock.getIsLocked();
                    if (dataUnitId == lockId) {
                        // The comparison is exact and case-sensitive, so any value other than
                        // "true", such as "TRUE", unlocks the item.
                        if (isLocked.equals("true")) {
                            Log.e("islocked", "true");
                            dataset.setIs_locked(true);
                        } else {
                            dataset.setIs_locked(false);
                        }
                    }
                }
            }
            if (record.movementOn.equalsIgnoreCase("checklist")) {
                int dataUnitId = dataset.getDataUnitId();
                String dataRoomTypeId = dataset.getDataRoomTypeId();
                String dataChecklistId = dataset.getDataChecklistId();
                for (int i = 0; i < lockList.size(); i++) {
                    SnagUnitLock lock = lockList.get(i);
                    if (dataUnitId == lock.getId().intValue()) {
                        List<RoomType> roomTypes = lock.getRoomTypes();
                        if (!roomTypes.isEmpty()) {
                            for (int j = 0; j < roomTypes.size(); j++) {
                                // Integer.parseInt of the dataset's room type id throws
                                // NumberFormatException on non-numeric text, which ends the lock
                                // update for this emission.
                                if (roomTypes.get(j).id.intValue() == Integer.parseInt(dataRoomTypeId)) {
                                    List<Checklist> checklists = roomTypes.get(j).checklists;
                                    if (!checklists.isEmpty()) {
                                        for (int k = 0; k < checklists.size(); k++) {
                                            int checklistLockId = checklists.get(k).id;
                                            String isLocked = checklists.get(k).isLocked;
                                            // The same applies to the checklist id, which is
                                            // parsed again for every checklist compared.
                                            if (Integer.parseInt(dataChecklistId) == checklistLockId) {
                                                if (isLocked.equals("true")) {
                                                    dataset.setIs_locked(true);
                                                } else {
                                                    dataset.setIs_locked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Redraws the list after any lock change; this needs datasetAdapter, which is set only
            // after a list has been drawn.
            datasetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException when the fragment is attached to a context that is
        // not an Activity.
        this.activity = (Activity) context;

        // Shows the filter icon while this fragment is attached; onDestroyView hides it and
        // onResume shows it again.
        ImageView ivFilters = ((MainActivity) activity).ivFilters;
        if (ivFilters != null) {
            ivFilters.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logEvent("Deeplink View");

        // Without arguments the static projectId and filterStatus keep the values of the previous
        // fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
            filterStatus = getArguments().getString("filterStatus");
            selectedTowerId = getArguments().getString("selectedTowerId");
            // Logs with the project id as the tag and the status as the message.
            Log.e(projectId, filterStatus);
        }

        // AppConstants.selectedProjectId is set on the executor thread. Code reading it right after onCreate
        // may still see the previous project.
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                AppConstants.selectedProjectId = PendingFragment.projectId;

                // ProjectFetchTask is given this fragment's context when the runnable runs, which
                // may be later than onCreate.
                ProjectFetchTask projectTask = new ProjectFetchTask(PendingFragment.this.getContext());
                projectTask.execute();
            }
        });
        // Static methods such as applyFilters, clearFilters and showDatasets work only after this
        // assignment.
        instance = this;
    }

    /**
     * Adds a loaded page to the static datasets and renders it. A saved list from UserSession is
     * added once instead of the first fresh page when one exists. Each call appends, so repeated calls
     * grow the list.
     */
    public final void onDeepLinkLoaded(DeepLinkList deepLinkList, List<Dataset> datasetList, boolean scrollToPage) {
        // datasets is null only before the first setup runnable; after that it is the list that
        // the setup created.
        if (datasets == null) {
            datasets = new ArrayList<>();
        }
        List<Dataset> saved = savedDatasets;
        if (saved != null) {
            datasets.addAll(saved);
            savedDatasets = null;
        } else {
            datasets.addAll(datasetList);
        }
        // A page may change movementOn for the whole screen, because it is static and every render
        // reads it.
        movementOn = deepLinkList.getMovementOn();
        // Without bound views, the views are looked up from rootView and given a new vertical
        // layout manager.
        if (mProjectPendingList == null) {
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);
            mProjectPendingList = (RecyclerView) rootView.findViewById(R.id.mProjectSnagList);
            noDataError = (TextView) rootView.findViewById(R.id.noDataError);
            mProjectDashBorad = (TextView) rootView.findViewById(R.id.mProjectDashBorad);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeChecklistData);
            mProjectDashBorad = (TextView) rootView.findViewById(R.id.mProjectDashBorad);
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mProjectPendingList.setLayoutManager(layoutManager);
        }
        mProjectDashBorad.setVisibility(View.VISIBLE);
        // Example: "pending" and "checklist" give "Pending Checklists". An empty status or
        // movementOn makes substring(0, 1) throw StringIndexOutOfBoundsException.
        String title = filterStatus.substring(0, 1).toUpperCase() + filterStatus.substring(1) + " "
                + movementOn.substring(0, 1).toUpperCase() + movementOn.substring(1) + "s";
        mProjectDashBorad.setText(title);
        if (datasets != null && !datasets.isEmpty()) {
            // filterByTower runs before the records are built. With a tower id and no filtered
            // list it replaces the contents of datasets with that tower's items, so only those are
            // stored below.
            filterByTower(selectedTowerId, scrollToPage);
            // Keep an offline copy of every loaded item
            for (Dataset dataset : datasets) {
                // The loop covers all of datasets, so each new page stores the earlier pages'
                // items again along with its own.
                DatasetRecord record = new DatasetRecord();
                record.dataName = dataset.getDataStageName();
                record.dataCount = dataset.getDataCount();
                record.dataStageName = dataset.getDataStageName();
                record.dataName = dataset.getDataName();
                record.dataPathName = dataset.getDataPathName();
                record.dataProjectId = dataset.getDataProjectId();
                record.dataEntityId = dataset.getDataEntityId();
                record.dataLevelId = dataset.getDataLevelId();
                record.dataUnitId = dataset.getDataUnitId();
                // Status and movementOn are stored with each record, so the offline query by
                // dataProjectId and status finds it and can restore movementOn.
                record.status = filterStatus;
                record.movementOn = movementOn;
                record.dataStageColor = dataset.getDataStageColor();
                record.completedQuestionCount = dataset.getCompleted_question_count();
                record.wipCount = dataset.getWip_count();
                record.pendingCount = dataset.getPending_count();
                record.totalQuestionCount = dataset.getTotal_question_count();
                // The ids are parsed into integers only when present and non-empty; otherwise the
                // record keeps its default value for that field.
                if (dataset.getDataRoomTypeId() != null && !dataset.getDataRoomTypeId().equalsIgnoreCase("")) {
                    record.dataRoomTypeId = Integer.parseInt(dataset.getDataRoomTypeId());
                }
                if (dataset.getDataChecklistId() != null && !dataset.getDataChecklistId().equalsIgnoreCase("")) {
                    record.dataChecklistId = Integer.parseInt(dataset.getDataChecklistId());
                }
                if (dataset.getDataQuestionId() != null && !dataset.getDataQuestionId().equalsIgnoreCase("")) {
                    record.dataQuestionId = Integer.parseInt(dataset.getDataQuestionId());
                }
                // One DatasetInsertTask is started for each record.
                new DatasetInsertTask(activity).execute(new DatasetRecord[]{record});
            }
        } else {
            noDataError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of 300 items for projectId and filterStatus. On a deep_link response it
     * stores page_total under DEEPLINK_PAGE_TOTAL for the scroll listener, starts a lock-status
     * request for "wip" lists, then appends and draws the page through onDeepLinkLoaded. Offline
     * it only shows a toast and does not fall back to the local table.
     */
    public final void fetchDeepLinks(final String page, final boolean scrollToPage, final boolean isRefresh) {
        String url;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            StringBuilder sb = new StringBuilder();
            sb.append("https://snagging.example/units_deep_link.json?");
            sb.append("&project_id=");
            sb.append(projectId);
            sb.append("&filter=");
            sb.append(filterStatus);
            sb.append("&per_page=");
            sb.append("300");
            sb.append("&page_number=");
            sb.append(page);
            url = sb.toString();
            Log.e("getDeeplink", "" + url);
            // Failures reach onErrorResponse on this fragment, which dismisses the dialog.
            this.apiManager.request(snagProjectsTag, Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    DeepLinkList deepLinkList;
                    try {
                        Gson gson = new Gson();
                        // A response without a deep_link key is ignored, so the progress bar and
                        // dialog stay as they were.
                        if (jSONObject.has("deep_link")) {
                            DeepLink deepLink = gson.fromJson(jSONObject.toString(), DeepLink.class);
                            // The parsed value is discarded. A non-numeric projectId throws here,
                            // and the catch below skips the rest of the response.
                            Integer.parseInt(PendingFragment.projectId);
                            int page_total = deepLink.getDeepLink().getPage_total();
                            new UserSession(PendingFragment.this.getContext()).editor.putInt("DEEPLINK_PAGE_TOTAL", page_total)
                                    .commit();
                            deepLinkList = deepLink.getDeepLink();
                            List<Dataset> dataset = deepLinkList.getDataset();
                            // The lock request only starts here, and the page is drawn just after
                            // it. Lock states therefore arrive later, through LockStatusListener.
                            if (PendingFragment.filterStatus.equalsIgnoreCase("wip")) {
                                PendingFragment.fetchLockStatus(PendingFragment.this, dataset, deepLink, false, false,
                                        scrollToPage, isRefresh);
                            }
                            PendingFragment.this.onDeepLinkLoaded(deepLinkList, dataset, scrollToPage);
                            PendingFragment.this.mProgressBar.setVisibility(View.GONE);
                            PendingFragment.this.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, this, true);
        } else {
            AppUtils.showToast(getContext(), getContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    public final boolean isTowerFilterApplied() {
        // Reads the tower tag that the filter screen stores. Null, "" and "null" all count as no
        // tower filter.
        String input = new UserSession(getActivity()).preferences.getString("FilterTags_slCheckableFilteredTowerTag", "");
        return input != null && !input.equalsIgnoreCase("") && !input.equalsIgnoreCase("null");
    }

    /**
     * Called by the filter screen once it has saved (apply) or cleared (clear) its filters: the list
     * reloads from page 1 through FilterDatasetsTask while a tower filter is saved, else unfiltered.
     */
    public static void applyFilters() {
        if (instance.isTowerFilterApplied()) {
            // Sets the filtered paging back to page one before FilterDatasetsTask runs; the false
            // flag matches a first load, unlike the true passed when paging.
            filteredPage = 1;
            ((TaskExecutors.DefaultExecutor) TaskExecutors.getDefault()).execute(new FilterDatasetsTask(instance, false));
        } else {
            clearFilters();
        }
    }

    /**
     * Appends every project in the response to snagProjects and narrows them through
     * filterProjects when a filter result exists. It then finds the project, entity and level by
     * their id strings, collects that level's units and navigates to the room screen. An empty or
     * missing snag_project array does nothing.
     */
    public final void handleProjectList(JSONObject jSONObject) {
        try {
            Gson gson = new Gson();
            if (jSONObject.has("snag_project") && jSONObject.getJSONArray("snag_project").length() > 0) {
                JSONArray jSONArray = jSONObject.getJSONArray("snag_project");
                for (int i = 0; i < jSONArray.length(); i++) {
                    SnagProjects project = gson.fromJson(jSONArray.getJSONObject(i).toString(), SnagProjects.class);
                    this.snagProjects.add(project);
                }
                // Both branches use instance.snagProjects; in the filtered branch filterProjects
                // changes those project objects in place.
                List<SnagProjects> list;
                if (this.filteredDatasets == null) {
                    list = instance.snagProjects;
                } else {
                    list = instance.snagProjects;
                    filterProjects(list);
                }

                String projectName = null;
                String currentStageId = null;
                String towerName = null;
                String blockName = null;
                boolean userSnagAllowed = false;
                snagUnits.clear();
                for (int i = 0; i < list.size(); i++) {
                    SnagProjects project = list.get(i);
                    // Ids are compared as text, case-insensitively, against String.valueOf of each
                    // numeric id.
                    if (projectId != null && projectId.equalsIgnoreCase(String.valueOf(project.getId()))) {
                        projectName = project.getName();
                        // currentStageId and userSnagAllowed are set only when the project has a
                        // user snag; otherwise they stay null and false.
                        if (project.getUserSnag() != null) {
                            currentStageId = String.valueOf(project.getUserSnag().id);
                            userSnagAllowed = true;
                        }
                        for (int j = 0; j < project.getSnagEntities().size(); j++) {
                            SnagEntity entity = project.getSnagEntities().get(j);
                            if (entityId != null && entityId.equalsIgnoreCase(String.valueOf(entity.getId()))) {
                                towerName = entity.getName();
                                for (int k = 0; k < entity.getSnagLevels().size(); k++) {
                                    SnagLevel level = entity.getSnagLevels().get(k);
                                    if (levelId != null && levelId.equalsIgnoreCase(String.valueOf(level.getId()))) {
                                        blockName = level.getName();
                                        // snagUnits is cleared before the lookup, so only the
                                        // chosen level's units are passed on.
                                        snagUnits.addAll(level.getSnagUnits());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // Stops at the first project whose id matches, even when its entity or
                        // level did not match.
                        break;
                    }
                }
                // The bundle is built even when nothing matched, in which case the names are null
                // and the unit list is empty.
                Bundle bundle = new Bundle();
                bundle.putString("project_name", projectName);
                bundle.putString("tower_name", towerName);
                bundle.putString("block_name", blockName);
                bundle.putParcelableArrayList("snag_units", this.snagUnits);
                bundle.putString("unit_id", this.mappingId);
                Log.e("unit_id", this.mappingId);
                bundle.putString("movement", "Dashboard");
                bundle.putString("project_id", String.valueOf(projectId));
                bundle.putString("entityId", String.valueOf(this.entityId));
                bundle.putString("level_id", this.levelId);
                bundle.putBoolean("userSnagAllowed", userSnagAllowed);
                bundle.putString("currentStageId", currentStageId);
                if (this.navController.getCurrentDestination() != null && this.navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                    this.navController.navigate(R.id.action_pendingCheckListFragment_to_snagRoomFragment, bundle, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws datasets, or filteredDatasets when that is non-empty, narrowed to one entity. Example:
     * entity ids [3, 5, 3] with towerId "3" draw two items and leave those two in the source list.
     * A null towerId draws the source unchanged.
     */
    public final void filterByTower(String towerId, boolean scrollToPage) {
        List<Dataset> list = this.filteredDatasets;
        List<Dataset> source = list != null && list.size() > 0 ? this.filteredDatasets : datasets;
        if (towerId != null) {
            // Integer.parseInt throws on a non-numeric tower id; loadSavedFilterState turns "" and
            // "null" into null so they reach the branch without a tower.
            int parseInt = Integer.parseInt(towerId);
            ArrayList<Dataset> arrayList = new ArrayList<>();
            if (!source.isEmpty()) {
                for (int i = 0; i < source.size(); i++) {
                    Dataset dataset = source.get(i);
                    if (parseInt == dataset.getDataEntityId().intValue()) {
                        arrayList.add(dataset);
                    }
                }
                showDatasets(arrayList);
            } else {
                // With an empty source only the empty-state text changes. The clear and addAll
                // that follow leave the list empty.
                instance.noDataError.setVisibility(View.VISIBLE);
            }

            // Replaces the source's contents in place, so later calls and later pages start from
            // this tower's items only. A second call with a different tower id finds nothing.
            source.clear();
            source.addAll(arrayList);
        } else if (!source.isEmpty()) {
            showDatasets(source);
        } else {
            instance.noDataError.setVisibility(View.VISIBLE);
        }
        // Scrolls only when asked, as the scroll listener does after loading a further page.
        if (scrollToPage) {
            scrollToCurrentPage();
        }
    }

    /**
     * Narrows each project's entities to the selected entities, and each kept entity's levels to
     * the selected levels, changing the project objects and returning the same list. While no
     * entities are selected it returns at the first project that has entities, leaving the list
     * unchanged.
     */
    public final List<SnagProjects> filterProjects(List<SnagProjects> list) {
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                List<SnagEntity> snagEntities = list.get(i).getSnagEntities();
                ArrayList<SnagEntity> arrayList = new ArrayList<>();
                if (!snagEntities.isEmpty()) {
                    List<EntityFilterItem> entities = this.selectedEntities;
                    if (entities == null) {
                        return list;
                    }
                    if (entities.isEmpty()) {
                        return list;
                    }
                    for (int j = 0; j < this.selectedEntities.size(); j++) {
                        int id = this.selectedEntities.get(j).entity.getId();
                        for (int k = 0; k < snagEntities.size(); k++) {
                            SnagEntity snagEntity = snagEntities.get(k);
                            int entityIdValue = snagEntity.getId();
                            List<SnagLevel> snagLevels = snagEntity.getSnagLevels();
                            ArrayList<SnagLevel> arrayList2 = new ArrayList<>();
                            // Skips entities whose id is not the selected one; after a match the
                            // break below moves on to the next selected id.
                            if (id != entityIdValue) {
                                continue;
                            }
                            if (!snagLevels.isEmpty()) {
                                List<LevelFilterItem> levels = this.selectedLevels;
                                // Without selected levels an entity keeps its own level list
                                // unchanged.
                                if (levels != null && !levels.isEmpty()) {
                                    for (int m = 0; m < this.selectedLevels.size(); m++) {
                                        int levelIdValue = this.selectedLevels.get(m).level.getId();
                                        for (int n = 0; n < snagLevels.size(); n++) {
                                            SnagLevel snagLevel = snagLevels.get(n);
                                            // Each selected level adds at most one matching level,
                                            // in the order of selectedLevels.
                                            if (levelIdValue == snagLevel.getId().intValue()) {
                                                arrayList2.add(snagLevel);
                                                break;
                                            }
                                        }
                                    }
                                    snagEntity.setSnagLevels(arrayList2);
                                } else {
                                    snagEntity.setSnagLevels(snagLevels);
                                }
                            }
                            arrayList.add(snagEntity);
                            break;
                        }
                    }
                    // A project with no selected entity ends up with an empty entity list rather
                    // than being removed.
                    list.get(i).setSnagEntities(arrayList);
                }
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view model is created for this fragment, but no reference to it is kept.
        PendingViewModel viewModel = new ViewModelProvider(this).get(PendingViewModel.class);
        // The view stored in rootView and the view returned to the system come from two separate
        // inflate calls.
        this.rootView = layoutInflater.inflate(R.layout.pending_fragment, viewGroup, false);
        return layoutInflater.inflate(R.layout.pending_fragment, viewGroup, false);
    }

    /**
     * Asks the lock_checks endpoint for the project's lock states and passes the flags to
     * LockStatusListener, with LockStatusErrorListener handling failures. Offline it does nothing,
     * so a waiting dialog is not dismissed here.
     */
    public final void requestLockStatus(DeepLink link, boolean showLock, boolean showRedDot, boolean scrollToPage,
            boolean isRefresh) {
        Log.e("LOckUits", "Select * from lockunits where projectId=" + projectId);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            String url = "https://snagging.example/lock_checks.json?&project_id=" + projectId;
            Log.e("Api Url", url);
            apiManager.request(lockApiTag, Request.Method.GET, url, null,
                    new LockStatusListener(this, link, showLock, showRedDot, scrollToPage, isRefresh),
                    new LockStatusErrorListener(this), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paused state is set here as well as in onPause.
        this.isPaused = true;

        // Hides the filter icon that onAttach and onResume make visible.
        ImageView ivFilters = ((MainActivity) activity).ivFilters;
        if (ivFilters != null) {
            ivFilters.setVisibility(View.GONE);
        }
        // After unbind the bound view fields are null again, which is why later callbacks look the
        // views up by id.
        this.unbinder.unbind();
        // System.gc only asks the runtime to collect; it gives no guarantee that a collection
        // runs.
        System.gc();
    }

    /**
     * Network errors are handed to NetworkUtils.showApiError. Any exception it throws is caught and printed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Dismisses the dialog before handing the error on, so it closes even when
            // showApiError throws.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            NetworkUtils.showApiError(this.activity, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each stored row's checklistJson, a JSON array text, into SnagChecklist objects
     * appended to snagChecklists. It then opens the item as onResponse does: the checklist screen
     * for checklist movement, or SnagDetailActivity for question movement. Malformed JSON ends the
     * method in the catch.
     */
    public void onLocalChecklistsLoaded(List<DatasetSyncParams> list) {
        Log.e("snagChecklistLocals", "" + list.size());
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONArray jSONArray = new JSONArray(list.get(i).checklistJson);
                for (int j = 0; j < jSONArray.length(); j++) {
                    SnagChecklist checklist = new Gson().fromJson(jSONArray.getJSONObject(j).toString(), SnagChecklist.class);
                    snagChecklists.add(checklist);
                }
            }

            if (movementOn != null && movementOn.equalsIgnoreCase("checklist")) {
                Log.d("ProjectListSize", "" + snagChecklists.size());
                Bundle bundle = new Bundle();
                bundle.putString("checklist_path", checklistPath);
                int selectedIndex = 0;
                int stageId = 0;
                // Stops at the first match, whereas the response handlers keep the last one.
                for (int i = 0; i < snagChecklists.size(); i++) {
                    if (snagChecklists.get(i).getId().intValue() == Integer.parseInt(checklistId)) {
                        selectedIndex = i;
                        stageId = snagChecklists.get(i).getStageId();
                        snagChecklists.get(i).getName();
                        break;
                    }
                }
                Log.e("selectedpostion", String.valueOf(selectedIndex));
                bundle.putInt("selected_position", selectedIndex);
                bundle.putString("mapping_id", mappingId);
                bundle.putString("room_type_id", roomTypeId);
                bundle.putString("project_id", projectId);
                bundle.putString("entityId", String.valueOf(entityId));
                bundle.putString("level_id", levelId);
                // The stage goes under "currentStageId", where the other paths use
                // "current_stage_id". With no match stageId stays 0, which is sent as "0".
                bundle.putString("currentStageId", String.valueOf(stageId));

                if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                    bundle.putInt("questionOption_Stage", 0);
                } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                    bundle.putInt("questionOption_Stage", 1);
                } else {
                    bundle.putInt("questionOption_Stage", 2);
                }

                Log.d("LevelId", levelId);
                // This path also tolerates a null navController, which the other navigation paths
                // do not check.
                if (this.navController != null && this.navController.getCurrentDestination() != null
                        && navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                    navController.navigate(R.id.action_pendingFragment_to_snagCheckListFragment, bundle);
                }
                // Returns so that a checklist item never reaches the question branch below.
                return;
            }
            if (movementOn != null && movementOn.equalsIgnoreCase("question")) {
                String checklistName = null;
                int selectedIndex = 0;
                for (int i = 0; i < snagChecklists.size(); i++) {
                    if (snagChecklists.get(i).getId().intValue() == Integer.parseInt(checklistId)) {
                        if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                            snagQuestions.addAll(snagChecklists.get(i).getPendingQuestionList());
                        } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                            snagQuestions.addAll(snagChecklists.get(i).getWipQuestionsList());
                        } else {
                            snagQuestions.addAll(snagChecklists.get(i).getCompleteQuestionsList());
                        }
                        checklistName = snagChecklists.get(i).getName();
                        selectedIndex = i;
                    }
                }
                Log.d("SnagQuestions", "" + snagQuestions.size());
                for (int i = 0; i < snagQuestions.size(); i++) {
                    if (snagQuestions.get(i).getId().intValue() == Integer.parseInt(questionId)) {
                        Intent intent = new Intent(activity, SnagDetailActivity.class);
                        intent.putExtra("snag_questions", snagQuestions.get(i));
                        intent.putExtra("room_type_id", roomTypeId);
                        intent.putExtra("mapping_id", mappingId);
                        intent.putExtra("checklist_name", checklistName);
                        intent.putExtra("project_id", projectId);
                        intent.putExtra("entitiy_id", entityId);
                        intent.putExtra("level_id", levelId);
                        intent.putExtra("selectedPOstion", selectedIndex);
                        intent.putExtra("position", i);
                        Log.e("RoomtypeId", roomTypeId);
                        Log.e("mappingId", mappingId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog is shown at once; the click is handled by ProjectClickRunnable one second
        // later on a Handler for the calling thread's Looper.
        progressDialog.show();
        // Stored in a static field, so a later setup runnable scrolls back to the tapped item.
        selectedPosition = position;
        new Handler().postDelayed(new ProjectClickRunnable(this, view, position), 1000);
    }

    /**
     * Handles responses to requests that use this fragment as their listener. The branch follows
     * the tag of apiManager.currentRequest, not a value carried with the response. Any exception
     * is printed, and the progress bar is hidden at the end on every path.
     */
    @Override
    public void onResponse(JSONObject jSONObject) {
        Log.d("Response", jSONObject.toString());
        try {
            final Gson gson = new Gson();
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (this.apiManager.currentRequest.getTag().equals(this.checklistTag)) {
                if (jSONObject.has("snag_checklists")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("snag_checklists");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        this.snagChecklists.add(gson.fromJson(jSONArray.getJSONObject(i).toString(), SnagChecklist.class));
                    }
                    // Stores the received checklists for this mapping, room type, level and
                    // project through DatasetSyncTask with replace set. Each id is parsed with
                    // Integer.parseInt and must be numeric.
                    DatasetSyncParams localChecklistParams = new DatasetSyncParams(Integer.parseInt(roomTypeId), "",
                            Integer.parseInt(levelId), Integer.parseInt(projectId), Integer.parseInt(mappingId),
                            jSONArray.toString());
                    DatasetSyncTask syncTask = new DatasetSyncTask(activity, jSONArray, Integer.parseInt(projectId),
                            Integer.parseInt(levelId), Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
                    syncTask.setReplaceData(true);
                    syncTask.execute(new DatasetSyncParams[]{localChecklistParams});

                    Log.d("ChecklisListSize", "" + this.snagChecklists.size());
                    if (movementOn != null && movementOn.equalsIgnoreCase("checklist")) {
                        Log.d("ProjectListSize", "" + snagChecklists.size());
                        Bundle bundle = new Bundle();
                        bundle.putString("checklist_path", checklistPath);
                        String currentStageId = null;
                        int selectedIndex = 0;
                        // As in openSelectedItem, the last checklist whose id matches sets the
                        // index and stage, and without a match the index stays 0.
                        for (int i = 0; i < snagChecklists.size(); i++) {
                            if (snagChecklists.get(i).getId().intValue() == Integer.parseInt(checklistId)) {
                                currentStageId = String.valueOf(snagChecklists.get(i).getStageId());
                                snagChecklists.get(i).getName();
                                selectedIndex = i;
                            }
                        }
                        Log.e("selectedpostion", String.valueOf(selectedIndex));
                        bundle.putInt("selected_position", selectedIndex);
                        bundle.putString("mapping_id", mappingId);
                        bundle.putString("room_type_id", roomTypeId);
                        bundle.putString("project_id", projectId);
                        bundle.putString("entityId", String.valueOf(entityId));
                        bundle.putString("level_id", levelId);
                        bundle.putString("current_stage_id", currentStageId);
                        if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                            bundle.putInt("questionOption_Stage", 0);
                        } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                            bundle.putInt("questionOption_Stage", 1);
                        } else {
                            bundle.putInt("questionOption_Stage", 2);
                        }
                        // Like openSelectedItem, this compares navController.getCurrentDestination()
                        // with pendingCheckListFragment.
                        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                            navController.navigate(R.id.action_pendingFragment_to_snagCheckListFragment, bundle);
                        }
                    } else if (movementOn != null && movementOn.equalsIgnoreCase("question")) {
                        String checklistName = null;
                        int selectedIndex = 0;
                        for (int i = 0; i < snagChecklists.size(); i++) {
                            if (snagChecklists.get(i).getId().intValue() == Integer.parseInt(checklistId)) {
                                checklistName = snagChecklists.get(i).getName();
                                if (filterStatus != null && filterStatus.equalsIgnoreCase("pending")) {
                                    snagQuestions.addAll(snagChecklists.get(i).getPendingQuestionList());
                                } else if (filterStatus != null && filterStatus.equalsIgnoreCase("wip")) {
                                    snagQuestions.addAll(snagChecklists.get(i).getWipQuestionsList());
                                } else {
                                    snagQuestions.addAll(snagChecklists.get(i).getCompleteQuestionsList());
                                }
                                selectedIndex = i;
                            }
                        }
                        Log.d("SnagQuestions", "" + snagQuestions.size());
                        // Every matching question starts SnagDetailActivity, using its index among
                        // all gathered questions as the position.
                        for (int i = 0; i < snagQuestions.size(); i++) {
                            if (snagQuestions.get(i).getId().intValue() == Integer.parseInt(questionId)) {
                                Intent intent = new Intent(activity, SnagDetailActivity.class);
                                intent.putExtra("snag_questions", snagQuestions.get(i));
                                intent.putExtra("room_type_id", roomTypeId);
                                intent.putExtra("mapping_id", mappingId);
                                intent.putExtra("checklist_name", checklistName);
                                intent.putExtra("project_id", projectId);
                                intent.putExtra("entitiy_id", entityId);
                                intent.putExtra("level_id", levelId);
                                intent.putExtra("selectedPOstion", selectedIndex);
                                intent.putExtra("position", i);
                                Log.e("RoomtypeId", roomTypeId);
                                Log.e("mappingId", mappingId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                }
            } else if (this.apiManager.currentRequest.getTag().equals(this.checklistListTag)) {
                if (jSONObject.has("checklists")) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("checklists");
                    if (this.noDataError != null && this.noDataError.getVisibility() == View.VISIBLE) {
                        this.noDataError.setVisibility(View.GONE);
                    }
                    // Number of checklists expected for this item. Example: a count of 3 with
                    // three responses, each adding one checklist, starts the sync and
                    // openSelectedItem when the third arrives. The equality covers the whole
                    // snagChecklists size, so items already in it count too, and a response that
                    // adds nothing leaves the size short.
                    final int checklistCount = AppUtils.getStoredChecklistCount(getContext(), projectId, mappingId, roomTypeId, entityId,
                            levelId);
                    for (int i = 0; i < jSONArray2.length(); i++) {
                        SnagChecklist checklist = gson.fromJson(jSONArray2.getJSONObject(i).toString(), SnagChecklist.class);
                        String url = "https://snagging.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId
                                + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklist.getId();
                        Log.e("getScreenDetail", "" + url);
                        // One request per listed checklist; their responses may arrive in any
                        // order, and each appends only the first checklist of its array.
                        apiManager.request(assignedChecklistTag, Request.Method.GET, url, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            JSONArray checklistArray = response.getJSONArray("snag_checklists");
                                            if (checklistArray.length() > 0) {
                                                SnagChecklist assigned = gson.fromJson(
                                                        checklistArray.getJSONObject(0).toString(),
                                                        SnagChecklist.class);
                                                PendingFragment.this.snagChecklists.add(assigned);
                                            }
                                            // All assigned checklists received: store them and open the item
                                            if (checklistCount == PendingFragment.this.snagChecklists.size()) {
                                                JSONArray array = AppUtils.toJsonArray(
                                                        PendingFragment.this.snagChecklists);
                                                DatasetSyncParams params = new DatasetSyncParams(
                                                        Integer.parseInt(PendingFragment.this.roomTypeId), "",
                                                        Integer.parseInt(PendingFragment.this.levelId),
                                                        Integer.parseInt(PendingFragment.projectId),
                                                        Integer.parseInt(PendingFragment.this.mappingId),
                                                        array.toString());
                                                DatasetSyncTask task = new DatasetSyncTask(
                                                        PendingFragment.this.activity, array,
                                                        Integer.parseInt(PendingFragment.projectId),
                                                        Integer.parseInt(PendingFragment.this.levelId),
                                                        Integer.parseInt(PendingFragment.this.roomTypeId),
                                                        Integer.parseInt(PendingFragment.this.mappingId));
                                                // replaceData is set directly here; the
                                                // snag_checklists branch sets it through
                                                // setReplaceData.
                                                task.replaceData = true;
                                                task.execute(new DatasetSyncParams[]{params});
                                                PendingFragment.openSelectedItem(PendingFragment.this);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, this, true);
                    }
                }
            } else if (this.apiManager.currentRequest.getTag().equals(this.snagProjectsTag)) {
                // The raw response is cached under PROJECT_LIST_Tag before it is read, including
                // responses without projects.
                new UserSession(getContext().getApplicationContext()).putString("PROJECT_LIST_Tag", jSONObject.toString());
                if (jSONObject.has("snag_project") && jSONObject.getJSONArray("snag_project").length() > 0) {
                    JSONArray jSONArray4 = jSONObject.getJSONArray("snag_project");
                    String currentStageId = null;
                    String blockName = null;
                    String projectName = null;
                    String towerName = null;
                    boolean userSnagAllowed = false;
                    snagUnits.clear();
                    // Without a filter result the projects come straight from this response; with
                    // one they come from instance.snagProjects as narrowed by filterProjects, not
                    // from this response.
                    if (this.filteredDatasets == null) {
                        for (int i = 0; i < jSONArray4.length(); i++) {
                            SnagProjects project = gson.fromJson(jSONArray4.getJSONObject(i).toString(), SnagProjects.class);
                            if (projectId != null && projectId.equalsIgnoreCase(String.valueOf(project.getId()))) {
                                projectName = project.getName();
                                // userSnagAllowed starts true for the matched project and turns
                                // false when the project has no user snag.
                                userSnagAllowed = true;
                                if (project.getUserSnag() != null) {
                                    currentStageId = String.valueOf(project.getUserSnag().getId());
                                } else {
                                    userSnagAllowed = false;
                                }
                                for (int j = 0; j < project.getSnagEntities().size(); j++) {
                                    SnagEntity entity = project.getSnagEntities().get(j);
                                    if (entityId != null && entityId.equalsIgnoreCase(String.valueOf(entity.getId()))) {
                                        towerName = entity.getName();
                                        for (int k = 0; k < entity.getSnagLevels().size(); k++) {
                                            SnagLevel level = entity.getSnagLevels().get(k);
                                            if (levelId != null
                                                    && levelId.equalsIgnoreCase(String.valueOf(level.getId()))) {
                                                blockName = level.getName();
                                                // There is no break on the level match, so every
                                                // level with the id adds its units.
                                                snagUnits.addAll(level.getSnagUnits());
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        List<SnagProjects> list = instance.snagProjects;
                        filterProjects(list);
                        for (int i = 0; i < list.size(); i++) {
                            SnagProjects project = list.get(i);
                            if (projectId != null && projectId.equalsIgnoreCase(String.valueOf(project.getId()))) {
                                projectName = project.getName();
                                userSnagAllowed = true;
                                if (project.getUserSnag() != null) {
                                    currentStageId = String.valueOf(project.getUserSnag().getId());
                                } else {
                                    userSnagAllowed = false;
                                }
                                for (int j = 0; j < project.getSnagEntities().size(); j++) {
                                    SnagEntity entity = project.getSnagEntities().get(j);
                                    if (entityId != null && entityId.equalsIgnoreCase(String.valueOf(entity.getId()))) {
                                        towerName = entity.getName();
                                        for (int k = 0; k < entity.getSnagLevels().size(); k++) {
                                            SnagLevel level = entity.getSnagLevels().get(k);
                                            if (levelId != null
                                                    && levelId.equalsIgnoreCase(String.valueOf(level.getId()))) {
                                                blockName = level.getName();
                                                snagUnits.addAll(level.getSnagUnits());
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("project_name", projectName);
                    bundle2.putString("tower_name", towerName);
                    bundle2.putString("block_name", blockName);
                    bundle2.putParcelableArrayList("snag_units", this.snagUnits);
                    bundle2.putString("unit_id", this.mappingId);
                    Log.e("unit_id", this.mappingId);
                    bundle2.putString("movement", "Dashboard");
                    bundle2.putString("project_id", String.valueOf(projectId));
                    bundle2.putString("entityId", String.valueOf(this.entityId));
                    bundle2.putString("level_id", this.levelId);
                    bundle2.putBoolean("userSnagAllowed", userSnagAllowed);
                    bundle2.putString("currentStageId", currentStageId);
                    // Moves on to the room screen only from pendingCheckListFragment; on any other
                    // destination the bundle is dropped.
                    if (this.navController.getCurrentDestination() != null
                            && this.navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                        this.navController.navigate(R.id.action_pendingCheckListFragment_to_snagRoomFragment, bundle2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Stores both lists as Gson JSON together with the tower id and the icon flags, so
     * loadSavedFilterState can restore them in a later setup. A null filteredDatasets is written
     * as "null", which the loader treats as absent. Each commit writes synchronously.
     */
    public final void saveFilterState(boolean showLock, boolean showRedDot) {
        Gson gson = new Gson();
        String filtered = gson.toJson(this.filteredDatasets);
        String all = gson.toJson(datasets);

        UserSession userSession = new UserSession(instance.getContext());
        userSession.editor.putString("lDatasetFilteredTag", filtered).commit();
        userSession.editor.putString("datasetArrayListTag", all).commit();
        userSession.editor.putString("PendingFragmentSelectedTowerId", this.selectedTowerId).commit();
        userSession.editor.putBoolean("PendingFragmentShowLockIconTag", showLock).commit();
        userSession.editor.putBoolean("PendingFragmentShowRedDotIconTag", showRedDot).commit();
    }

    /**
     * Reads the stored records of projectId and filterStatus through a LiveData over the
     * offlineDeepLink table. Each emission rebuilds datasets, sets movementOn and the title,
     * restores a saved list when present and draws through filterByTower.
     */
    public final void loadOfflineDeepLinks() {
        if (this.mProgressBar.getVisibility() == View.VISIBLE) {
            this.mProgressBar.setVisibility(View.GONE);
        }

        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(
                "SELECT * FROM offlineDeepLink WHERE dataProjectId=? AND status=?",
                new Object[]{projectId, filterStatus});
        ChecklistDaoImpl daoImpl = (ChecklistDaoImpl) this.checklistDao;
        // The LiveData runs the query again whenever offlineDeepLink changes, so each insert from
        // onDeepLinkLoaded triggers a new emission.
        LiveData<List<DatasetRecord>> data = offlineDeepLinks = daoImpl.database.getInvalidationTracker().createLiveData(new String[]{"offlineDeepLink"},
                false, new OfflineDeepLinkCallable(daoImpl, simpleSQLiteQuery));

        try {
            // getViewLifecycleOwner throws IllegalStateException when there is no view; that is
            // printed and nothing is observed.
            data.observe(getViewLifecycleOwner(), new Observer<List<DatasetRecord>>() {
                @Override
                public void onChanged(List<DatasetRecord> records) {

                    // Rebuilds instead of appending, so each emission mirrors the table contents.
                    if (!datasets.isEmpty()) {
                        datasets.clear();
                    }

                    Log.e("offlineDataSize", "" + records.size());

                    for (int i = 0; i < records.size(); i++) {
                        final DatasetRecord record = records.get(i);
                        // Assigned for every record, so the last record's movementOn stays.
                        Log.e("MoveOn", movementOn = record.movementOn);
                        final Dataset dataset = new Dataset();
                        dataset.setDataStageColor(record.dataStageColor);
                        dataset.setDataStageName(record.dataStageName);
                        dataset.setDataCount(record.dataCount);
                        dataset.setDataName(record.dataName);
                        dataset.setDataPathName(record.dataPathName);
                        dataset.setDataProjectId(record.dataProjectId);
                        dataset.setDataEntityId(record.dataEntityId);
                        dataset.setDataLevelId(record.dataLevelId);
                        dataset.setDataUnitId(record.dataUnitId);
                        // Ids are turned back into text with String.valueOf, so the later
                        // Integer.parseInt calls receive numbers.
                        dataset.setDataRoomTypeId(String.valueOf(record.dataRoomTypeId));
                        dataset.setDataChecklistId(String.valueOf(record.dataChecklistId));
                        dataset.setDataQuestionId(String.valueOf(record.dataQuestionId));
                        dataset.setCompleted_question_count(record.completedQuestionCount);
                        dataset.setTotal_question_count(record.totalQuestionCount);
                        dataset.setPending_count(record.pendingCount);
                        dataset.setWip_count(record.wipCount);
                        // For "wip" every record starts its own lock query and observer. Each
                        // observer updates only its own record's item when lock rows arrive.
                        if (filterStatus.equalsIgnoreCase("wip")) {
                            PendingFragment fragment = PendingFragment.this;
                            SimpleSQLiteQuery lockQuery = new SimpleSQLiteQuery(
                                    "Select * from lockunits where projectId=?", new Object[]{projectId});
                            fragment.lockUnits = fragment.checklistDao.getLockUnits(lockQuery);
                            Log.e("LOckUits", "Select * from lockunits where projectId=" + projectId);
                            LiveData<List<SnagUnitLock>> lockUnitData = fragment.lockUnits;
                            if (lockUnitData != null) {
                                lockUnitData.observe(fragment.getViewLifecycleOwner(),
                                        lockList -> updateLockState(record, dataset,
                                                lockList));
                            }
                        }
                        datasets.add(dataset);
                    }

                    if (movementOn != null) {
                        PendingFragment.this.mProjectDashBorad.setVisibility(View.VISIBLE);
                        String title = filterStatus.substring(0, 1).toUpperCase() + filterStatus.substring(1) + " "
                                + movementOn.substring(0, 1).toUpperCase() + movementOn.substring(1) + "s";
                        PendingFragment.this.mProjectDashBorad.setText(title);
                    }
                    // A saved list replaces the datasets reference outright, and the records just
                    // rebuilt are no longer shown. savedDatasets is not set to null here, so every
                    // emission does the same.
                    List<Dataset> saved = PendingFragment.this.savedDatasets;
                    if (saved != null) {
                        datasets = saved;
                    }
                    if (!datasets.isEmpty()) {
                        PendingFragment.this.noDataError.setVisibility(View.GONE);
                        // Offline draws never scroll to the current page.
                        PendingFragment.this.filterByTower(PendingFragment.this.selectedTowerId, false);
                    } else {
                        PendingFragment.this.noDataError.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws list on instance with a new DatasetAdapter, using the current movementOn and
     * filterStatus. The view cache is sized to the list so every item view is kept once created.
     * instance's views must be bound or looked up first.
     */
    public static void showDatasets(List<Dataset> list) {
        if (list.size() == 0) {
            instance.noDataError.setVisibility(View.VISIBLE);
        } else {
            instance.noDataError.setVisibility(View.GONE);
        }

        instance.mProgressBar.setVisibility(View.GONE);
        instance.mProjectPendingList.setItemViewCacheSize(list.size());
        datasetAdapter = new DatasetAdapter(instance.activity, movementOn, list, instance, filterStatus);
        instance.mProjectPendingList.setAdapter(datasetAdapter);
    }

    /**
     * Works out the first position of the current page off the main thread, then scrolls
     * instance's list to it. Example: currentPage 3 gives (3 - 1) * 300 + 1 = 601. While a tower
     * filter is saved, filteredPage is used in its place.
     */
    public final void scrollToCurrentPage() {
        TaskExecutors.getDefault().execute(new BackgroundTask() {
            public int position = 0;

            @Override
            public Object doInBackground() {
                int per_page = currentPage - 1;
                // 300 matches the per_page value in every page URL.
                int pageSize = Integer.parseInt("300");

                if (hasTowerFilter(PendingFragment.this)) {
                    per_page = filteredPage - 1;
                }
                // First item of the current page
                position = (per_page * pageSize) + 1;

                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                instance.mProjectPendingList.scrollToPosition(this.position);
            }
        });
    }

    /**
     * True when a NotificationIndicator row matches the item: for "checklist" by project, entity,
     * level, unit, room type, checklist, movement and status, and for "flat" by the fields up to
     * unit plus movement and status. Any other movementOn gives false without a query. The DAO
     * call runs on the caller's thread.
     */
    public final boolean hasNotification(Dataset dataset) {
        if (movementOn != null && movementOn.equalsIgnoreCase("checklist")) {
            SimpleSQLiteQuery querylocal = new SimpleSQLiteQuery(
                    "Select * from NotificationIndicator where projectId=? And entityId=? And levelId=? And unitId=?"
                            + " And roomTypeId=? And checklistId=? And movementOn=? And flatStatus=?",
                    new Object[]{dataset.getDataProjectId(), dataset.getDataEntityId(), dataset.getDataLevelId(),
                            dataset.getDataUnitId(), dataset.getDataRoomTypeId(), dataset.getDataChecklistId(),
                            movementOn, filterStatus});

            if (!checklistDao.getNotificationIndicators(querylocal).isEmpty()) {
                return true;
            }
        } else {
            if (movementOn != null && movementOn.equalsIgnoreCase("flat")) {
                SimpleSQLiteQuery querylocal = new SimpleSQLiteQuery(
                        "Select * from NotificationIndicator where projectId=? And entityId=? And levelId=?"
                                + " And unitId=? And movementOn=? And flatStatus=?",
                        new Object[]{dataset.getDataProjectId(), dataset.getDataEntityId(), dataset.getDataLevelId(),
                                dataset.getDataUnitId(), movementOn, filterStatus});

                if (!checklistDao.getNotificationIndicators(querylocal).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        this.isPaused = true;

        // The dialog is closed when the fragment leaves the foreground.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once, and progressDialog is shown in its place.
        this.swipeRefreshLayout.setRefreshing(false);
        this.progressDialog.show();
        // Online, a saved tower filter clears the filter result and reloads filtered page one
        // through FilterDatasetsTask; otherwise datasets is cleared and page one is fetched with
        // isRefresh set. Offline, the list on screen is kept and a toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            boolean filterCheck = isTowerFilterApplied();

            if (filterCheck) {
                if (filteredDatasets != null) {
                    filteredDatasets.clear();
                }
                filteredPage = 1;
                TaskExecutors.getDefault().execute(new FilterDatasetsTask(this, false));
            } else {
                datasets.clear();
                currentPage = 1;
                fetchDeepLinks(String.valueOf(currentPage), false, true);
            }
        } else {
            this.progressDialog.dismiss();
            if (getContext() != null) {
                AppUtils.showToast(getContext(), getContext().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.isPaused = false;

        // Shows the filter icon again, which onDestroyView hides.
        ImageView ivFilters = ((MainActivity) activity).ivFilters;
        if (ivFilters != null) {
            ivFilters.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // ButterKnife binds the annotated fields to this view; the delayed runnable below fills in
        // any that are still null.
        this.unbinder = ButterKnife.bind(this, view);
        final Handler handler = new Handler();
        this.mProgressBar.setVisibility(View.VISIBLE);
        // The setup runs 500 ms after the view is created. Until then apiManager, checklistDao,
        // progressDialog and the item lists are not set, and calls that need them fail with
        // NullPointerException.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PendingFragment.this.mProgressBar == null) {
                    PendingFragment.this.mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
                }
                if (PendingFragment.this.mProjectPendingList == null) {
                    PendingFragment.this.mProjectPendingList = (RecyclerView) view.findViewById(R.id.mProjectSnagList);
                    PendingFragment.this.layoutManager = new LinearLayoutManager(PendingFragment.this.activity);
                    PendingFragment.this.layoutManager.setOrientation(RecyclerView.VERTICAL);
                    PendingFragment.this.mProjectPendingList.setLayoutManager(PendingFragment.this.layoutManager);
                }

                if (PendingFragment.this.noDataError == null) {
                    PendingFragment.this.noDataError = (TextView) view.findViewById(R.id.noDataError);
                }

                if (PendingFragment.this.mProjectDashBorad == null) {
                    PendingFragment.this.mProjectDashBorad = (TextView) view.findViewById(R.id.mProjectDashBorad);
                }

                if (PendingFragment.this.swipeRefreshLayout == null) {
                    PendingFragment.this.swipeRefreshLayout = (SwipeRefreshLayout) view
                            .findViewById(R.id.swipeChecklistData);
                }

                PendingFragment.this.swipeRefreshLayout.setEnabled(true);
                PendingFragment.this.swipeRefreshLayout.setOnRefreshListener(PendingFragment.this);

                // Restores the saved lists before they are assigned below, so
                // savedFilteredDatasets can become filteredDatasets.
                PendingFragment.this.loadSavedFilterState();

                PendingFragment.this.apiManager = ApiManager.getInstance(PendingFragment.this.activity);
                PendingFragment.this.snagRoomDataBase = SnagRoomDataBase.getDatabase(PendingFragment.this.activity);
                PendingFragment.this.checklistDao = PendingFragment.this.snagRoomDataBase.getDao();
                PendingFragment.this.snagProjects = new ArrayList<>();
                PendingFragment.this.snagChecklists = new ArrayList<>();
                PendingFragment.this.snagUnits = new ArrayList<>();
                PendingFragment.this.snagQuestions = new ArrayList<>();
                datasets = new ArrayList<>();
                PendingFragment.this.filteredDatasets = null;
                if (PendingFragment.this.savedFilteredDatasets != null) {
                    PendingFragment.this.filteredDatasets = PendingFragment.this.savedFilteredDatasets;
                }
                if (PendingFragment.this.getContext() != null) {
                    // The cast throws ClassCastException if a fragment other than a
                    // NavHostFragment has this id; a missing one leaves the lookup to
                    // Navigation.findNavController.
                    NavHostFragment hostFragment = (NavHostFragment) PendingFragment.this.getActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.pendingCheckListFragment);
                    if (hostFragment != null) {
                        PendingFragment.this.navController = hostFragment.getNavController();
                    }

                    if (PendingFragment.this.navController == null) {
                        PendingFragment.this.navController = Navigation.findNavController(view);
                    }
                }
                PendingFragment.this.progressDialog = AppUtils.createLoadingDialog(PendingFragment.this.activity);
                // The list's layout manager is replaced here even when one was just set in the
                // null branch above.
                PendingFragment.this.layoutManager = new LinearLayoutManager(PendingFragment.this.activity);
                PendingFragment.this.layoutManager.setOrientation(RecyclerView.VERTICAL);
                PendingFragment.this.mProjectPendingList.setLayoutManager(PendingFragment.this.layoutManager);
                PendingFragment.this.mProjectPendingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // Bottom of the list: load the next page, at most once every 10 seconds
                        if (!recyclerView.canScrollVertically(1)) {
                            // Only the first bottom event after a reset acts; later ones raise the
                            // count without loading, and only this first event posts the reset.
                            if (++PendingFragment.this.bottomReachedCount == 1) {
                                if (NetworkUtils.isNetworkAvailable(PendingFragment.this.getContext())) {
                                    PendingFragment.this.progressDialog.show();
                                    int per_page;
                                    boolean loadMore;

                                    if (PendingFragment.this.isTowerFilterApplied()) {
                                        // With no stored page total the default 0 makes the
                                        // current page the last one. Example: a total of 4 and
                                        // filteredPage 2 move to page 3 and run FilterDatasetsTask
                                        // with the paging flag set.
                                        per_page = new UserSession(PendingFragment.this.getContext()).preferences
                                                .getInt("DEEPLINK_PAGE_TOTAL", 0);
                                        pageTotal = per_page;

                                        per_page = filteredPage;
                                        if (per_page < pageTotal) {
                                            loadMore = true;
                                            filteredPage = per_page + 1;
                                        } else {
                                            loadMore = false;
                                        }
                                        if (loadMore) {
                                            TaskExecutors.getDefault()
                                                    .execute(new FilterDatasetsTask(PendingFragment.this, true));
                                        } else {
                                            PendingFragment.onLastPageReached(PendingFragment.this);
                                        }
                                    } else {
                                        // Example: currentPage 1 and a stored total of 3 move to
                                        // page 2, which is fetched with scrolling to that page.
                                        per_page = new UserSession(PendingFragment.this.getContext()).preferences
                                                .getInt("DEEPLINK_PAGE_TOTAL", 0);
                                        pageTotal = per_page;

                                        per_page = currentPage;
                                        if (per_page < pageTotal) {
                                            loadMore = true;
                                            currentPage = per_page + 1;
                                        } else {
                                            loadMore = false;
                                        }
                                        if (loadMore) {
                                            PendingFragment.this.fetchDeepLinks(String.valueOf(currentPage), true,
                                                    false);
                                        } else {
                                            PendingFragment.onLastPageReached(PendingFragment.this);
                                        }
                                    }
                                } else {
                                    // When offline, reaching the bottom is treated like the last
                                    // page: a toast is shown and the dialog is dismissed.
                                    PendingFragment.onLastPageReached(PendingFragment.this);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PendingFragment.this.bottomReachedCount = 0;
                                    }
                                }, 10000);
                            }
                        }
                    }
                });
                // The first load follows the saved tower filter, then connectivity. An online load
                // fetches currentPage, which may be above 1 when it was kept from an earlier
                // fragment.
                if (PendingFragment.this.isTowerFilterApplied()) {
                    TaskExecutors.getDefault()
                            .execute(new FilterDatasetsTask(PendingFragment.this, false));
                } else if (NetworkUtils.isNetworkAvailable(instance.getContext())) {
                    new ArrayList<>();
                    instance.fetchDeepLinks(String.valueOf(currentPage), false, false);
                } else {
                    instance.loadOfflineDeepLinks();
                }
                // Position inside the current page of 300 items
                int parseInt = Integer.parseInt("300");
                // Example: position 650 is at least 300, so it becomes 650 % 300 = 50; position
                // 120 is used as is.
                int i = selectedPosition;
                if (i + 1 > parseInt) {
                    selectedPosition = i % parseInt;
                }
                instance.mProjectPendingList.scrollToPosition(selectedPosition);
            }
        }, 500);
    }

    /**
     * Reads back what saveFilterState wrote. Values that are "" or "null" are skipped, and lists
     * that parse as empty become null. A tower id already given by the arguments is kept;
     * otherwise the stored one is used, and "" or "null" become null.
     */
    private void loadSavedFilterState() {
        if (instance.getContext() != null) {
            UserSession userSession = new UserSession(instance.getContext());
            String str = userSession.preferences.getString("lDatasetFilteredTag", "");
            String str2 = userSession.preferences.getString("datasetArrayListTag", "");

            Gson gson = new Gson();
            if (str != null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("null")) {
                // The type tokens give Gson the generic List<Dataset> type, so the items are
                // parsed as Dataset objects rather than as maps.
                this.savedFilteredDatasets = gson.fromJson(str, new FilteredDatasetTypeToken(this).type);
                if (this.savedFilteredDatasets.size() == 0) {
                    this.savedFilteredDatasets = null;
                }
            }

            if (str2 != null && !str2.equalsIgnoreCase("") && !str2.equalsIgnoreCase("null")) {
                this.savedDatasets = gson.fromJson(str2, new DatasetListTypeToken(this).type);
                if (this.savedDatasets.size() == 0) {
                    this.savedDatasets = null;
                }
            }

            if (this.selectedTowerId == null || this.selectedTowerId.equalsIgnoreCase("") || this.selectedTowerId.equalsIgnoreCase("null")) {
                this.selectedTowerId = userSession.preferences.getString("PendingFragmentSelectedTowerId", "");
                if (this.selectedTowerId.equalsIgnoreCase("") || this.selectedTowerId.equalsIgnoreCase("null")) {
                    this.selectedTowerId = null;
                }
            }

            this.showLockIcon = userSession.preferences.getBoolean("PendingFragmentShowLockIconTag", false);
            this.showRedDotIcon = userSession.preferences.getBoolean("PendingFragmentShowRedDotIconTag", false);
        }
    }

    /**
     * Builds instance.filteredDatasets from the loaded items in up to four passes, one for each
     * enabled filter flag. It then applies the lock and red-dot filters off the main thread, draws
     * the result and marks the filter icon as applied. Each enabled pass appends its own matches,
     * so an item that meets two enabled passes is added twice.
     */
    public static void applyFilters(final List<EntityFilterItem> entities, final List<LevelFilterItem> levels,
            final List<FlatItem> flats, final List<RoomTypeItem> roomTypes, final boolean filterEntities,
            final boolean filterLevels, final boolean filterFlats, final boolean filterRoomTypes,
            final boolean showRedDot, final boolean showLock) {

        if (!datasets.isEmpty()) {
            instance.filteredDatasets = new ArrayList<>();

            // Entity pass: an item whose entity id is among the selected entities is offered to
            // addIfMatches once.
            if (filterEntities) {
                for (int i = 0; i < datasets.size(); i++) {
                    Dataset dataset = datasets.get(i);
                    int dataEntityId = dataset.getDataEntityId();
                    boolean is_locked = dataset.isIs_locked();
                    int needAction = dataset.getNeedAction();
                    for (int j = 0; j < entities.size(); j++) {
                        if (entities.get(j).entity.getId().intValue() == dataEntityId) {
                            addIfMatches(showLock, is_locked, showRedDot, needAction, instance.filteredDatasets,
                                    dataset);
                            break;
                        }
                    }
                }
            }

            // Level pass: the item's entity must be selected and its level must be among the
            // selected levels. The outer break stops at the first matching entity whether or not a
            // level matched.
            if (filterLevels) {
                for (int i = 0; i < datasets.size(); i++) {
                    Dataset dataset3 = datasets.get(i);
                    int dataEntityId2 = dataset3.getDataEntityId();
                    int dataLevelId = dataset3.getDataLevelId();
                    boolean is_locked2 = dataset3.isIs_locked();
                    int needAction2 = dataset3.getNeedAction();
                    for (int j = 0; j < entities.size(); j++) {
                        if (entities.get(j).entity.getId().intValue() == dataEntityId2) {
                            for (int k = 0; k < levels.size(); k++) {
                                if (levels.get(k).level.getId().intValue() == dataLevelId) {
                                    addIfMatches(showLock, is_locked2, showRedDot, needAction2,
                                            instance.filteredDatasets, dataset3);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Flat pass: entity, level and unit must all match a selection, the unit being
            // compared against each FlatItem's flat id.
            if (filterFlats) {
                for (int i = 0; i < datasets.size(); i++) {
                    Dataset dataset4 = datasets.get(i);
                    int dataEntityId3 = dataset4.getDataEntityId();
                    int dataLevelId2 = dataset4.getDataLevelId();
                    int dataUnitId = dataset4.getDataUnitId();
                    boolean is_locked3 = dataset4.isIs_locked();
                    int needAction3 = dataset4.getNeedAction();
                    for (int j = 0; j < entities.size(); j++) {
                        if (entities.get(j).entity.getId().intValue() == dataEntityId3) {
                            for (int k = 0; k < levels.size(); k++) {
                                if (levels.get(k).level.getId().intValue() == dataLevelId2) {
                                    for (int m = 0; m < flats.size(); m++) {
                                        if (flats.get(m).flat.getId().intValue() == dataUnitId) {
                                            addIfMatches(showLock, is_locked3, showRedDot, needAction3,
                                                    instance.filteredDatasets, dataset4);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Room-type pass: the ids are compared as text, so room type 12 matches "12". The
            // extra lock test keeps only locked items while showLock is set.
            if (filterRoomTypes) {
                for (int i = 0; i < datasets.size(); i++) {
                    Dataset dataset5 = datasets.get(i);
                    int dataUnitId2 = dataset5.getDataUnitId();
                    int dataEntityId4 = dataset5.getDataEntityId();
                    int dataLevelId3 = dataset5.getDataLevelId();
                    boolean is_locked4 = dataset5.isIs_locked();
                    int needAction4 = dataset5.getNeedAction();
                    String dataRoomTypeId = dataset5.getDataRoomTypeId();
                    for (int j = 0; j < entities.size(); j++) {
                        if (entities.get(j).entity.getId().intValue() == dataEntityId4) {
                            for (int k = 0; k < levels.size(); k++) {
                                if (levels.get(k).level.getId().intValue() == dataLevelId3) {
                                    for (int m = 0; m < flats.size(); m++) {
                                        if (flats.get(m).flat.getId().intValue() == dataUnitId2) {
                                            for (int n = 0; n < roomTypes.size(); n++) {
                                                if (String.valueOf(roomTypes.get(n).roomType.getId().intValue())
                                                        .equalsIgnoreCase(dataRoomTypeId) && (!showLock || is_locked4)) {
                                                    addIfMatches(showLock, is_locked4, showRedDot, needAction4,
                                                            instance.filteredDatasets, dataset5);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // With none of the four flags set and neither icon flag, filteredDatasets stays the
            // empty list created above, and an empty list is drawn.
            TaskExecutors.getDefault().execute(new BackgroundTask() {
                @Override
                public Object doInBackground() {
                    // Only the icon filters are set: start from every loaded item
                    if (!filterEntities && !filterLevels && !filterFlats && !filterRoomTypes
                            && (showRedDot || showLock)) {
                        if (instance.filteredDatasets == null) {
                            instance.filteredDatasets = new ArrayList<>(datasets);
                        } else {
                            instance.filteredDatasets.clear();
                            instance.filteredDatasets.addAll(datasets);
                        }
                    }
                    // Always runs; with showLock false it copies the list unchanged, and with true
                    // it keeps locked items, or none when the status is not "wip".
                    applyLockFilter(showLock);

                    // Keeps only items with a matching NotificationIndicator row, using a query
                    // chosen by movementOn. The checklist query has no status condition, while the
                    // flat and question queries do. Items of any other movement are dropped.
                    if (showRedDot) {
                        ChecklistDao dao = SnagRoomDataBase.getDatabase(instance.getActivity()).getDao();

                        List<Dataset> checklistList = new ArrayList<>();

                        if (!instance.filteredDatasets.isEmpty() && instance.filteredDatasets.size() > 0) {

                            for (int j = 0; j < instance.filteredDatasets.size(); j++) {
                                Dataset item = instance.filteredDatasets.get(j);

                                if (movementOn != null && movementOn.equalsIgnoreCase("checklist")) {

                                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(
                                            "Select * from NotificationIndicator where projectId=? And entityId=?"
                                                    + " And levelId=? And unitId=? And roomTypeId=? And movementOn=?"
                                                    + " And checklistId=?",
                                            new Object[]{item.getDataProjectId(), item.getDataEntityId(),
                                                    item.getDataLevelId(), item.getDataUnitId(),
                                                    item.getDataRoomTypeId(), movementOn,
                                                    item.getDataChecklistId()});

                                    if (!dao.getNotificationIndicators(simpleSQLiteQuery)
                                            .isEmpty()) {
                                        checklistList.add(item);
                                    }
                                } else if (movementOn != null && movementOn.equalsIgnoreCase("flat")) {

                                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(
                                            "Select * from NotificationIndicator where projectId=? And entityId=?"
                                                    + " And levelId=? And unitId=? And movementOn=? And flatStatus=?",
                                            new Object[]{item.getDataProjectId(), item.getDataEntityId(),
                                                    item.getDataLevelId(), item.getDataUnitId(), movementOn,
                                                    filterStatus});

                                    if (!dao.getNotificationIndicators(simpleSQLiteQuery)
                                            .isEmpty()) {
                                        checklistList.add(item);
                                    }
                                } else if (movementOn != null && movementOn.equalsIgnoreCase("question")) {

                                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(
                                            "Select * from NotificationIndicator where projectId=? And entityId=?"
                                                    + " And levelId=? And unitId=? And roomTypeId=? And checklistId=?"
                                                    + " And questionId=? And movementOn=? And flatStatus=?",
                                            new Object[]{item.getDataProjectId(), item.getDataEntityId(),
                                                    item.getDataLevelId(), item.getDataUnitId(),
                                                    item.getDataRoomTypeId(), item.getDataChecklistId(),
                                                    item.getDataQuestionId(), movementOn, filterStatus});

                                    if (!dao.getNotificationIndicators(simpleSQLiteQuery)
                                            .isEmpty()) {
                                        checklistList.add(item);
                                    }
                                }
                            }
                        }

                        instance.filteredDatasets.clear();
                        instance.filteredDatasets.addAll(checklistList);
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    // Runs after the background step. A new adapter draws the result with the
                    // red-dot flag, and the filter icon switches to its applied drawable.
                    if (instance.filteredDatasets.isEmpty()) {
                        instance.noDataError.setVisibility(View.VISIBLE);
                    } else {
                        instance.noDataError.setVisibility(View.GONE);
                    }
                    instance.mProjectPendingList.setItemViewCacheSize(instance.filteredDatasets.size());
                    datasetAdapter = new DatasetAdapter(instance.activity, movementOn, instance.filteredDatasets,
                            instance, filterStatus, showRedDot);
                    instance.mProjectPendingList.setAdapter(datasetAdapter);

                    Activity hostActivity = instance.activity;
                    if (hostActivity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) hostActivity;
                        mainActivity.ivFilters.setImageDrawable(
                                mainActivity.getResources().getDrawable(R.drawable.ic_applied_filters));
                    }
                }
            });
        } else {
            // With nothing loaded only the empty-state text is shown, but the selections below are
            // still stored.
            instance.noDataError.setVisibility(View.VISIBLE);
        }

        // The selections are copied on the executor, so code that reads them right after this call
        // may still see the previous ones. All four argument lists must be non-null, because
        // addAll throws NullPointerException on null.
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                if (instance.selectedEntities == null) {
                    instance.selectedEntities = new ArrayList<>();
                } else {
                    instance.selectedEntities.clear();
                }

                if (instance.selectedLevels == null) {
                    instance.selectedLevels = new ArrayList<>();
                } else {
                    instance.selectedLevels.clear();
                }

                if (instance.selectedFlats == null) {
                    instance.selectedFlats = new ArrayList<>();
                } else {
                    instance.selectedFlats.clear();
                }

                if (instance.selectedRoomTypes == null) {
                    instance.selectedRoomTypes = new ArrayList<>();
                } else {
                    instance.selectedRoomTypes.clear();
                }

                instance.selectedEntities.addAll(entities);
                instance.selectedLevels.addAll(levels);
                instance.selectedFlats.addAll(flats);
                instance.selectedRoomTypes.addAll(roomTypes);
            }
        });
    }

    /**
     * Asks the server for filteredPage with the selections as query parameters, after saving the
     * filter state. For statuses other than "wip" the page is appended to datasets, then drawn
     * either whole or as its items with notifications. For "wip" the handling moves to the
     * lock-status request. The selections are stored at once, and the filter icon is set whatever
     * the connectivity.
     */
    public static void fetchFilteredDeepLinks(List<EntityFilterItem> entities, List<LevelFilterItem> levels,
            List<FlatItem> flats, List<RoomTypeItem> roomTypes, final boolean showRedDot, final boolean showLock,
            final boolean scrollToPage) {
        instance.progressDialog.show();
        StringBuilder builder = new StringBuilder("https://snagging.example/units_deep_link.json?" + "&project_id="
                + projectId + "&filter=" + filterStatus + "&per_page=" + "300" + "&page_number=" + filteredPage);
        // Each selected id adds a repeated parameter; entities 4 and 7 add
        // "&w[snag_entity_id_in][]=4&w[snag_entity_id_in][]=7". Null or empty lists add nothing.
        if (entities != null && !entities.isEmpty()) {
            for (int i = 0; i < entities.size(); i++) {
                int id = entities.get(i).entity.getId();
                builder.append("&w[snag_entity_id_in][]=");
                builder.append(id);
            }
        }
        if (levels != null && !levels.isEmpty()) {
            for (int i = 0; i < levels.size(); i++) {
                int id = levels.get(i).level.getId();
                builder.append("&w[snag_level_id_in][]=");
                builder.append(id);
            }
        }
        if (flats != null && !flats.isEmpty()) {
            for (int i = 0; i < flats.size(); i++) {
                int id = flats.get(i).flat.getId();
                builder.append("&w[mapping_id_in][]=");
                builder.append(id);
            }
        }
        if (roomTypes != null && !roomTypes.isEmpty()) {
            for (int i = 0; i < roomTypes.size(); i++) {
                int id = roomTypes.get(i).roomType.getId();
                builder.append("&w[room_type_id_in][]=");
                builder.append(id);
            }
        }
        String url = builder.toString();
        // The state is saved before the response arrives, so it holds the lists as they were
        // before this page.
        instance.saveFilterState(showLock, showRedDot);
        if (NetworkUtils.isNetworkAvailable(instance.getContext())) {
            Log.e("getDeeplink", "" + url);
            instance.apiManager.request("GET_PROJECT_LIST", Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jSONObject) {
                            try {
                                Gson gson = new Gson();
                                if (jSONObject.has("deep_link")) {
                                    DeepLink link = gson.fromJson(jSONObject.toString(), DeepLink.class);
                                    Integer.parseInt(projectId);
                                    int page_total = link.getDeepLink().getPage_total();
                                    // A page number beyond page_total is ignored entirely, leaving
                                    // the dialog showing.
                                    if (filteredPage <= page_total) {
                                        new UserSession(instance.getContext()).editor
                                                .putInt("DEEPLINK_PAGE_TOTAL", page_total).commit();
                                        List<Dataset> dataset = link.getDeepLink().getDataset();
                                        // filteredDatasets is emptied for each page, so it only
                                        // ever holds the latest filtered page.
                                        if (instance.filteredDatasets != null) {
                                            instance.filteredDatasets.clear();
                                        } else {
                                            instance.filteredDatasets = new ArrayList<>();
                                        }
                                        // This branch neither draws the page nor dismisses the
                                        // dialog itself.
                                        if (filterStatus.equalsIgnoreCase("wip")) {
                                            fetchLockStatus(instance, dataset, link, showLock, showRedDot,
                                                    scrollToPage, false);
                                        } else {
                                            // Only work-in-progress items can be locked
                                            if (showLock) {
                                                dataset.clear();
                                            }
                                            // onDeepLinkLoaded draws through filterByTower while
                                            // filteredDatasets is still empty. showDatasets below
                                            // then replaces that adapter, so the filtered page is
                                            // what stays on screen.
                                            instance.onDeepLinkLoaded(link.getDeepLink(), dataset, scrollToPage);
                                            instance.mProgressBar.setVisibility(View.GONE);
                                            if (!showRedDot) {
                                                instance.filteredDatasets.addAll(dataset);
                                                showDatasets(dataset);
                                            } else {
                                                ArrayList<Dataset> notified = new ArrayList<>();
                                                for (int i = 0; i < dataset.size(); i++) {
                                                    Dataset item = dataset.get(i);
                                                    if (instance.hasNotification(item)) {
                                                        notified.add(item);
                                                    }
                                                }
                                                instance.filteredDatasets.addAll(notified);
                                                showDatasets(notified);
                                            }
                                            if (scrollToPage) {
                                                instance.scrollToCurrentPage();
                                            }
                                            instance.progressDialog.dismiss();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, instance, true);
        } else {
            instance.progressDialog.dismiss();
            AppUtils.showToast(instance.getContext(),
                    instance.getContext().getResources().getString(R.string.internet_connection_error));
        }
        // Marks the filter icon as applied, even when the request could not be sent.
        Activity hostActivity = instance.activity;
        if (hostActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) hostActivity;
            mainActivity.ivFilters.setImageDrawable(
                    mainActivity.getResources().getDrawable(R.drawable.ic_applied_filters));
        }
        // The selections are copied at once here, unlike the executor copy in applyFilters. Every
        // list must be non-null, because addAll throws NullPointerException on null.
        if (instance.selectedEntities == null) {
            instance.selectedEntities = new ArrayList<>();
        } else {
            instance.selectedEntities.clear();
        }
        if (instance.selectedLevels == null) {
            instance.selectedLevels = new ArrayList<>();
        } else {
            instance.selectedLevels.clear();
        }
        if (instance.selectedFlats == null) {
            instance.selectedFlats = new ArrayList<>();
        } else {
            instance.selectedFlats.clear();
        }
        if (instance.selectedRoomTypes == null) {
            instance.selectedRoomTypes = new ArrayList<>();
        } else {
            instance.selectedRoomTypes.clear();
        }
        instance.selectedEntities.addAll(entities);
        instance.selectedLevels.addAll(levels);
        instance.selectedFlats.addAll(flats);
        instance.selectedRoomTypes.addAll(roomTypes);
    }
}
