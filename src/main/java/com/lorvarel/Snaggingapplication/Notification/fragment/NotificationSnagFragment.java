/*
 * Shows the user's snags in a list, paged from the server when online or read from the local snag
 * table when not. onViewCreated binds the views, opens the Room DAO and picks a path by network
 * state. Online, onResponse appends each returned item to checklists and saves a copy locally;
 * offline, a LiveData observer rebuilds checklists on every table change. Both paths share
 * checklists, the adapter and currentPage, and a pull to refresh resets the page and clears the
 * list once the reply arrives. Sync events, received only between onStart and onStop, reload from
 * the table.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.checklist.SaveChecklistTask;
import app.snag.core.network.ApiManager;
import com.snagging.app.network.SnagSyncEvent;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.AppUtils;
import com.snagging.app.utils.PaginationScrollListener;
import app.snag.core.ui.adapter.SnagStageAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists snags in two ways. When online it uses a paged request with pull to refresh. When offline
 * it reads the local snag table. Replies arrive in onResponse and errors in onErrorResponse.
 */
public class NotificationSnagFragment extends Fragment implements Response.ErrorListener, OnSnagActionListener, Response.Listener, SwipeRefreshLayout.OnRefreshListener {
    public Unbinder unbinder;
    @BindView(R.id.mProgressBarView)
    public ProgressBar mProgressBarView;
    @BindView(R.id.mNotificationSnagList)
    public RecyclerView mNotificationSnagList;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    @BindView(R.id.mNotificationSwipeRefresh)
    public SwipeRefreshLayout mNotificationSwipeRefresh;

    /**
     * Tag given to every list request in fetchSnagNotifications; onResponse handles a reply only
     * when the queue's current request carries this same tag.
     */
    public String checklistTag = "SNAG_CHECKLIST";
    public ApiManager requestQueue;
    public List<SnagChecklist> checklists;
    public SnagStageAdapter adapter;
    public NavController navController;
    public LinearLayoutManager layoutManager;
    /**
     * currentPage starts at 1 and is set back to 1 before the first fetch and each refresh;
     * onResponse shows the empty message only on page 1, and pageTotal is filled from the reply's
     * page_total.
     */
    public int pageTotal, currentPage = 1;
    public String dataUnitId;
    public String pathName;
    public String checklistId;
    public String projectId;
    public String roomTypeId;
    public String entityId;
    public String levelId;
    /**
     * Static, so one DAO reference is shared by every instance of this fragment; each
     * onViewCreated reassigns it from the database.
     */
    public static ChecklistDao snagDao;
    public SnagRoomDataBase database;
    public LiveData<List<ChecklistEntity>> snagsLiveData;
    public List<ChecklistEntity> localSnags;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the database, request queue, adapter
     * and message calls all use it as their context.
     */
    public Activity activity;

    public NotificationSnagFragment() {
        // Required empty public constructor
    }

    /**
     * @param inflater           Used to inflate the layout for this fragment
     * @param container          This is the parent view the fragment's UI is attached with
     * @param savedInstanceState The previously saved state of the fragment
     * @return returns the view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_snag, container, false);
    }//onCreateView

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding fills the @BindView fields, and every later step touches those views, so this
        // has to stay first.
        unbinder = ButterKnife.bind(this, view);
        checklists = new ArrayList<>();
        navController = androidx.navigation.Navigation.findNavController(view);
        database = SnagRoomDataBase.getDatabase(activity);
        snagDao = database.getDao();
        requestQueue = ApiManager.getInstance(activity);
        new UserSession(activity);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mNotificationSnagList.setLayoutManager(layoutManager);
        // Read once, synchronously, only to find the rows that the online path below deletes; the
        // offline path runs its own observed query instead.
        localSnags = snagDao.getAllSnagsFromDatabase(new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM mysnaglist"));
        mProgressBarView.setVisibility(View.VISIBLE);
        // Network state is checked once here; the chosen path holds until the view is recreated or
        // a sync event reloads from the table.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            mNotificationSwipeRefresh.setEnabled(true);
            //Delete Already Online Snags
            if (localSnags != null && !localSnags.isEmpty())
                for (int i = 0; i < localSnags.size(); i++)
                    if (localSnags.get(i).snagId != null) {
                        // Rows whose snagId is null stay in the table; any other row is deleted by
                        // its id parsed to an int, so a snagId of "42" deletes id 42.
                        snagDao.deleteSnagById(Integer.parseInt(localSnags.get(i).snagId));
                    }

            // The adapter wraps the same checklists list that onResponse fills, so later appends
            // only need notifyDataSetChanged rather than a new adapter.
            adapter = new SnagStageAdapter(activity, checklists, this, 1, 0, null);
            mNotificationSnagList.setAdapter(adapter);
            // checklists was just replaced by a new empty list, so on this path the else branch
            // runs and requests page 1.
            if (checklists != null && !checklists.isEmpty())
                adapter.notifyDataSetChanged();
            else {
                currentPage = 1;
                mNotificationSwipeRefresh.setEnabled(true);
                if (NetworkUtils.isNetworkAvailable(activity))
                    fetchSnagNotifications();
            }

            mNotificationSnagList
                    .addOnScrollListener(new PaginationScrollListener() {
                        // Infinite loading is not implemented
                    });
            mNotificationSwipeRefresh.setOnRefreshListener(this);
        } else {
            // Offline, loadSnagsFromDatabase disables pull to refresh and the list comes only from
            // the table.
            loadSnagsFromDatabase();
        }//else
    }//onViewCreated

    /**
     * Now this method will helpful to get changeSnagProjects data from database when no network available
     */
    public final void loadSnagsFromDatabase() {
        mNotificationSwipeRefresh.setEnabled(false);
        snagsLiveData = snagDao.getSnagsLiveData(new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM mysnaglist"));
        // The observer is tied to the view's lifecycle, so its updates stop once the view is
        // destroyed.
        snagsLiveData.observe(getViewLifecycleOwner(), new Observer<List<ChecklistEntity>>() {
            @Override
            public void onChanged(List<ChecklistEntity> changesSnagProjects) {
                // Each emission rebuilds the list from scratch; clearing first keeps rows from
                // doubling when the table is emitted again.
                if (!checklists.isEmpty())
                    checklists.clear();
                if (!changesSnagProjects.isEmpty()) {
                    mProgressBarView.setVisibility(View.GONE);
                    for (int i = 0; i < changesSnagProjects.size(); i++) {
                        Gson gson = new Gson();
                        // Each row's jsonData string is parsed back into a SnagChecklist with
                        // Gson.
                        SnagChecklist snagProject = gson.fromJson(changesSnagProjects.get(i).jsonData, SnagChecklist.class);
                        checklists.add(snagProject);
                    }
                    // Reversing flips the order the rows came back in, so rows A, B, C from the
                    // query show as C, B, A.
                    Collections.reverse(checklists);
                    // A new adapter is set here rather than notifying, which also covers the
                    // offline path, where onViewCreated never created one.
                    adapter = new SnagStageAdapter(activity, checklists, NotificationSnagFragment.this, 1, 0, null);
                    mNotificationSnagList.setAdapter(adapter);
                } else {
                    mProgressBarView.setVisibility(View.GONE);
                    // An empty table hides the spinner and shows the no-data text, leaving the
                    // list cleared and empty.
                    noDataError.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onItemClick(View v, int position) {
        try {
            // All values come from the tapped item; a position outside checklists throws and lands
            // in the catch below.
            dataUnitId = checklists.get(position).getDataUnitId();
            pathName = checklists.get(position).getDataPathName();
            roomTypeId = checklists.get(position).getDataRoomTypeId();
            entityId = checklists.get(position).getDataEntityId();
            levelId = checklists.get(position).getDataLevelId();
            checklistId = checklists.get(position).getDataChecklistId();
            projectId = checklists.get(position).getDataProjectId();
            checklistId = String.valueOf(checklists.get(position).getId());
            // The bundle carries the item's ids, path, name and tapped position to the destination
            // of the navigation action.
            Bundle bundle = new Bundle();
            bundle.putString("checklist_path", pathName);
            bundle.putInt("selected_position", position);
            bundle.putString("mapping_id", dataUnitId);
            bundle.putString("room_type_id", roomTypeId);
            bundle.putString("entityId", entityId);
            bundle.putString("levelId", levelId);
            bundle.putString("snag_checlistname", checklists.get(position).getName());
            bundle.putString("project_id", projectId);
            bundle.putString("checklist_id", checklistId);
            navController.navigate(R.id.action_notificationFragment_to_mySnagChecklistFragment, bundle, null);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessage(activity, "Please Sync Online To Edit Current Checklist");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; the reference is kept as a context
        // until onDetach clears it.
        activity = (Activity) context;
    }//onAttach

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.e("Response", jsonObject.toString());
        Log.d("Response", jsonObject.toString());
        try {
            // A refresh still spinning means this reply is a fresh page 1, so the old items are
            // cleared before the new ones are appended below.
            if (mNotificationSwipeRefresh != null) {
                if (mNotificationSwipeRefresh.isRefreshing()) {
                    mNotificationSwipeRefresh.setRefreshing(false);
                    checklists.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            mProgressBarView.setVisibility(View.GONE);
            Gson gson = new Gson();
            // Replies to requests with any other tag leave the list untouched.
            if (requestQueue.currentRequest.getTag().equals(checklistTag)) {
                SnagChecklist snagChecklist;
                if (jsonObject.has("snag_checklist") && jsonObject.getJSONArray("snag_checklist").length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("snag_checklist");
                    // page_total is read only when the array has at least one item.
                    pageTotal = jsonObject.getInt("page_total");
                    noDataError.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject checkListObject = jsonArray.getJSONObject(i);
                        snagChecklist = gson.fromJson(checkListObject.toString(), SnagChecklist.class);
                        checklists.add(snagChecklist);

                        // Each item is also stored locally through SaveChecklistTask together with
                        // its raw JSON string.
                        ChecklistEntity entity = new ChecklistEntity(
                                snagChecklist.getId(), null, checkListObject.toString());
                        new SaveChecklistTask(activity).execute(entity);
                    }
                    Log.d("ProjectListSize", checklists.size() + "");
                    adapter.notifyDataSetChanged();
                } else if (currentPage == 1) {
                    mProgressBarView.setVisibility(View.GONE);
                    noDataError.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError anError) {
        try {
            // Views may already be nulled by unbind when a late error arrives, which is why each
            // one is checked before use.
            if (mNotificationSwipeRefresh != null)
                mNotificationSwipeRefresh.setRefreshing(false);
            if (mProgressBarView != null)
                mProgressBarView.setVisibility(View.GONE);
            NetworkUtils.showApiError(activity, anError);
            Log.e("Error", anError.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, any fetch or callback that reads activity gets null as its context.
        activity = null;
    }//onDetach

    @Override
    public void onRefresh() {
        // Starting over at page 1; onResponse sees the refresh spinner still running and clears
        // the old items before adding the new page.
        currentPage = 1;
        fetchSnagNotifications();
    }

    public final void fetchSnagNotifications() {
        // Offline, the call does nothing and no request is queued.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (mProgressBarView != null) {
                if (mProgressBarView.getVisibility() == View.GONE)
                    mProgressBarView.setVisibility(View.VISIBLE);
            }
            // The page number ends the query, so currentPage 1 gives a URL ending in
            // &page_number=1.
            String url = "https://api.example/my_snags.json?" + "&page_number=" + currentPage;
            Log.d("getSnagNotifyDetail", url);
            // The tag must match the check in onResponse, or the reply is ignored.
            requestQueue.addRequest(checklistTag, Request.Method.GET, url, null, this, this, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means sync events are delivered only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which the reload needs because it attaches a LiveData observer
     * and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SnagSyncEvent anErrorMessage) {
        // A sync that finished without error reloads the list from the local table.
        if (anErrorMessage.isError)
            super.onResume();
        else
            loadSnagsFromDatabase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and a second call throws, so this must run exactly once
        // per created view.
        unbinder.unbind();
    }
}//NotificationSnagFragment
