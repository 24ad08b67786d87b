/*
 * Shows the rows of the local Notification table as a live list, in the reverse of the query's row
 * order, and opens the snag detail screen for a tapped notification. A tap copies ids from the
 * chosen BackgroundCallback, and room_type_id from its otherDetails JSON, into fields, then calls
 * fetchChecklists. With a network, that sends a request whose response starts one assigned-tabular
 * request per checklist. Without one, it reads stored checklist JSON from the snagchecklist table,
 * and openSnagDetail finds the checklist and question that match the stored ids and starts
 * SnagDetailActivity. The id fields are shared state, so onItemClick must run before the lookups
 * that read them.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.BackgroundCallback;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.NotificationQueryCallable;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.network.ApiManager;
import app.snag.core.notification.adapter.NotificationAdapter;
import app.snag.core.notification.listener.AssignedTabularResponseListener;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.AppUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivitieFragment extends Fragment implements OnSnagActionListener, Response.ErrorListener, Response.Listener {
    @BindView(R.id.mNotificationSnagActivitesList)
    public RecyclerView mNotificationRecylcer;
    @BindView(R.id.mProgressBarView)
    public ProgressBar progressBar;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    public LinearLayoutManager layoutManager;
    public Activity activity;
    public Unbinder unbinder;
    public Dialog progressDialog;
    public NotificationAdapter adapter;

    // Network
    public ApiManager networkHelper;

    // Notification Model
    public List<BackgroundCallback> notifications;

    // DataBase stuffs
    public SnagRoomDataBase db;
    public ChecklistDao dao;
    /**
     * Emits the whole Notification table again each time Room marks that table as changed; it is
     * observed for the lifetime of the fragment's view.
     */
    public LiveData<List<BackgroundCallback>> notificationsLiveData;
    /**
     * Holds the most recent offline checklist query, so that a new lookup can first remove the
     * observers of the previous one.
     */
    public LiveData<List<DatasetSyncParams>> checklistLiveData;

    // Checklist Model
    public List<SnagChecklist> checklists;
    /**
     * Filled from the matching checklist's pending, WIP and complete question lists, in that
     * order; a question's index here is sent to the detail screen as "position".
     */
    public List<SnagQuestion> questions;

    /**
     * onItemClick sets these ids from the tapped notification, and the lookup and response code
     * reads them later; checklistId and questionId are parsed back to int with Integer.parseInt
     * for comparison.
     */
    public String checklistId;
    public String questionId;
    public String roomTypeId;
    public String mappingId;
    public String projectId;
    public String entityId;
    public String levelId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; any other context type throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_noticication_activitie, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // All three lists start empty for each new view; checklists and questions are cleared and
        // refilled on each offline lookup.
        db = SnagRoomDataBase.getDatabase(activity);
        dao = db.getDao();
        networkHelper = ApiManager.getInstance(activity);
        notifications = new ArrayList<>();
        checklists = new ArrayList<>();
        questions = new ArrayList<>();
        progressDialog = AppUtils.createProgressDialog(activity);
        new MutableLiveData<>();
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mNotificationRecylcer.setLayoutManager(layoutManager);
        // The bar stays visible until the live query delivers its first list.
        progressBar.setVisibility(View.VISIBLE);
        // The cast reaches the database field of the concrete DAO, which is needed to build the
        // live query; a DAO of another class throws ClassCastException.
        ChecklistDaoImpl daoImpl = (ChecklistDaoImpl) dao;
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * from Notification");
        // live query on the Notification table
        notificationsLiveData = daoImpl.database.getInvalidationTracker().createLiveData(new String[]{"Notification"}, false, new NotificationQueryCallable(daoImpl, query));
        // The observer is tied to the view lifecycle, so it stops at onDestroyView and starts
        // again with a new view. Because of the reverse, rows A, B, C from the query are shown as
        // C, B, A.
        notificationsLiveData.observe(getViewLifecycleOwner(), notificationList -> {
            progressBar.setVisibility(View.GONE);
            if (!notifications.isEmpty()) {
                notifications.clear();
            }
            notifications.addAll(notificationList);
            Collections.reverse(notifications);
            if (!notificationList.isEmpty()) {
                noDataError.setVisibility(View.GONE);
                // A new adapter is created on each emission instead of notifying the old one; on
                // an empty result the old adapter is notified of the emptied list.
                adapter = new NotificationAdapter(this.notifications, activity, this);
                mNotificationRecylcer.setAdapter(adapter);
            } else {
                noDataError.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.mChecklistLayout:
                // position indexes the reversed notifications list, the same list the adapter
                // shows, so the ids come from the tapped row.
                mappingId = String.valueOf(notifications.get(position).unitId);
                projectId = String.valueOf(notifications.get(position).projectId);
                checklistId = String.valueOf(notifications.get(position).checklistId);
                questionId = String.valueOf(notifications.get(position).questionId);
                levelId = String.valueOf(notifications.get(position).levelId);
                entityId = String.valueOf(notifications.get(position).entityId);
                // Without otherDetails the ids are stored but nothing is fetched, so the tap shows
                // nothing.
                if (notifications.get(position).otherDetails != null) {
                    try {
                        JSONObject object = new JSONObject(notifications.get(position).otherDetails);
                        roomTypeId = String.valueOf(object.getInt("room_type_id"));
                        // These values are not kept; each getString throws JSONException when its
                        // key is missing, and that skips fetchChecklists for this notification.
                        object.getString("qname");
                        object.getString("path_str");
                        object.getString("stage_name");
                        object.getString("check_name");
                        fetchChecklists(mappingId, roomTypeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public final void fetchChecklists(String mappingId, String roomTypeId) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // onResponse, onErrorResponse or onPause dismisses this dialog.
            progressDialog.show();
            // The online request is tagged PROJECTCHECKLIST1, so its response is handled by the
            // second branch of onResponse, not the PROJECTCHECKLIST branch.
            String getProjectCheckListUrl = "https://inspections.example/flat_room_checklists.json?&mapping_id=" + mappingId + "&room_type_id=" + roomTypeId;
            Log.e("getScreenDetail", "" + getProjectCheckListUrl);
            networkHelper.sendRequest("PROJECTCHECKLIST1", Request.Method.GET, getProjectCheckListUrl, null, this, this, true);
        } else {
            // For roomTypeId 3 and mappingId 17 this reads "SELECT * FROM snagchecklist where
            // roomTypeId=3 and mappingId=17"; the values are inserted without quotes.
            SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * FROM snagchecklist where roomTypeId=" + roomTypeId + " and mappingId=" + mappingId);
            // Removing the previous query's observers stops an earlier, unfinished lookup from
            // also opening a screen.
            if (checklistLiveData != null) {
                checklistLiveData.removeObservers(getViewLifecycleOwner());
            }
            LiveData<List<DatasetSyncParams>> liveData = dao.getChecklists(query);
            checklistLiveData = liveData;
            // The observer is removed after its first result, so later changes to snagchecklist
            // do not call openSnagDetail again.
            liveData.observe(getViewLifecycleOwner(), datasetSyncParams -> {
                liveData.removeObservers(getViewLifecycleOwner());
                openSnagDetail(roomTypeId, mappingId, datasetSyncParams);
            });
        }
    }


    /**
     * Each DatasetSyncParams row holds a JSON array of checklists in checklistJson, and all rows
     * are flattened into checklists. The checklist whose id equals checklistId supplies the name,
     * its index and its questions, and every question whose id equals questionId opens
     * SnagDetailActivity. An empty list means nothing is stored offline for this room and unit.
     */
    public void openSnagDetail(String roomTypeId, String mappingId, List datasetSyncParams) {
        Log.e("snagChecklistLocals", new StringBuilder().append(datasetSyncParams.size()).toString());
        if (!datasetSyncParams.isEmpty()) {
            try {
                JSONArray snagCheckList;
                // Both lists are cleared so that results from an earlier tap do not mix with this
                // one.
                checklists.clear();
                questions.clear();
                for (int i = 0; i < datasetSyncParams.size(); i++) {
                    DatasetSyncParams params = (DatasetSyncParams) datasetSyncParams.get(i);
                    snagCheckList = new JSONArray(params.checklistJson);
                    for (int j = 0; j < snagCheckList.length(); j++) {
                        SnagChecklist checkList = (new Gson()).fromJson(snagCheckList.getJSONObject(j).toString(), SnagChecklist.class);
                        checklists.add(checkList);
                    }
                }
                String uName = null;
                // If no checklist matches, uName stays null and postion stays 0; if several match,
                // the last one sets both values, while the questions of all of them are appended.
                int postion = 0;
                for (int i = 0; i < checklists.size(); i++) {
                    if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                        uName = checklists.get(i).getName();
                        postion = i;
                        if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                            if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                                if (checklists.get(i).getPendingQuestionList() != null) {
                                    questions.addAll(checklists.get(i).getPendingQuestionList());
                                }
                                if (checklists.get(i).getWipQuestionsList() != null) {
                                    questions.addAll(checklists.get(i).getWipQuestionsList());
                                }
                                if (checklists.get(i).getCompleteQuestionsList() != null) {
                                    questions.addAll(checklists.get(i).getCompleteQuestionsList());
                                }
                            }
                        }
                    }
                }
                // Every question whose id matches starts an activity; duplicate ids can launch the
                // screen more than once.
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getId() == Integer.parseInt(questionId)) {
                        Intent intent = new Intent(activity, SnagDetailActivity.class);
                        intent.putExtra("snag_questions", questions.get(i));
                        intent.putExtra("room_type_id", roomTypeId);
                        intent.putExtra("mapping_id", mappingId);
                        intent.putExtra("checklist_name", uName);
                        intent.putExtra("project_id", projectId);
                        intent.putExtra("entitiy_id", entityId);
                        intent.putExtra("level_id", levelId);
                        intent.putExtra("selectedPOstion", postion);
                        // Example: with two pending questions and one WIP question, the WIP
                        // question has position 2 in questions.
                        intent.putExtra("position", i);
                        Log.e("RoomtypeId", roomTypeId);
                        Log.e("mappingId", mappingId);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a SnagDetailActivity is already in the
                        // task, the activities above it are cleared rather than a new copy being
                        // stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showMessage(activity, "Please Download Project To Proceed Offline");
        }
    }

    @Override
    public void onResponse(Object result) {
        // The cast runs before the try, so a result that is not a JSONObject throws rather than
        // being caught.
        JSONObject response = (JSONObject) result;
        Log.d("Response", response.toString());
        JSONArray snagCheckList;
        // The dialog is dismissed before parsing, so it closes even when the body fails to parse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            Gson gson = new Gson();

            // This branch does the same checklist and question lookup as openSnagDetail, but it
            // reads the checklists from the response's "snag_checklists" array.
            if (networkHelper.currentRequest.getTag().equals("PROJECTCHECKLIST")) {
                if (response.has("snag_checklists")) {
                    snagCheckList = response.getJSONArray("snag_checklists");
                    for (int i = 0; i < snagCheckList.length(); i++) {
                        SnagChecklist checklist = gson.fromJson(snagCheckList.getJSONObject(i).toString(), SnagChecklist.class);
                        checklists.add(checklist);
                    }
                    String uName = null;
                    int postion = 0;
                    for (int i = 0; i < checklists.size(); i++) {
                        if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                            uName = checklists.get(i).getName();
                            postion = i;
                            if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                                if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                                    if (checklists.get(i).getPendingQuestionList() != null) {
                                        questions.addAll(checklists.get(i).getPendingQuestionList());
                                    }
                                    if (checklists.get(i).getWipQuestionsList() != null) {
                                        questions.addAll(checklists.get(i).getWipQuestionsList());
                                    }
                                    if (checklists.get(i).getCompleteQuestionsList() != null) {
                                        questions.addAll(checklists.get(i).getCompleteQuestionsList());
                                    }
                                }
                            }
                        }
                    }
                    for (int i = 0; i < questions.size(); i++) {
                        if (questions.get(i).getId() == Integer.parseInt(questionId)) {
                            Intent intent = new Intent(activity, SnagDetailActivity.class);
                            intent.putExtra("snag_questions", questions.get(i));
                            intent.putExtra("room_type_id", roomTypeId);
                            intent.putExtra("mapping_id", mappingId);
                            intent.putExtra("checklist_name", uName);
                            intent.putExtra("project_id", projectId);
                            intent.putExtra("entitiy_id", entityId);
                            intent.putExtra("level_id", levelId);
                            intent.putExtra("selectedPOstion", postion);
                            intent.putExtra("position", i);
                            Log.e("RoomtypeId", roomTypeId);
                            Log.e("mappingId", mappingId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
            // Here the parsed checklists are not stored: the list is cleared, and each checklist
            // only supplies its id for one assigned-tabular request, so three checklists in the
            // array start three requests.
            if (networkHelper.currentRequest.getTag().equals("PROJECTCHECKLIST1")) {
                if (response.has("checklists")) {
                    snagCheckList = response.getJSONArray("checklists");
                    checklists.clear();
                    // This local entityId is a cache id derived from the five stored ids; it
                    // shadows the field, which is passed explicitly as this.entityId, and every
                    // AssignedTabularResponseListener created in the loop shares this one value.
                    int entityId = AppUtils.getChecklistCacheId(getContext(), projectId, mappingId, roomTypeId, this.entityId, levelId);

                    for (int i = 0; i < snagCheckList.length(); i++) {
                        SnagChecklist checklist = gson.fromJson(snagCheckList.getJSONObject(i).toString(), SnagChecklist.class);
                        String getAssignedTabularUrl = "https://inspections.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId
                                + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklist.getId();
                        Log.e("getScreenDetail","" + getAssignedTabularUrl);
                        // Success responses go to a new AssignedTabularResponseListener for each
                        // request, while errors come back to onErrorResponse here.
                        networkHelper.sendRequest("GET_PROJECT_LIST1", Request.Method.GET, getAssignedTabularUrl, null, new AssignedTabularResponseListener(this, gson, entityId), this, true);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog on pause stops it from staying on screen after the user leaves.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NetworkUtils.showApiError(activity, error);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the host activity.
        activity = null;
    }
}
