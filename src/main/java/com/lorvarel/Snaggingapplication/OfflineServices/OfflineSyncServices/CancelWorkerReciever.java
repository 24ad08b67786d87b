/*
 * Handles two kinds of broadcast: cancelling work that is under way, and fetching checklists for
 * one unit and room type. An intent whose "worker" extra is "offline_sync_worker" sets
 * OfflineProjectSynchServices.cancelled, interrupts and clears its static sync thread, stops the
 * running service and broadcasts "cancel_synching". Any intent with no "from" extra then also
 * cancels downloads, clears the notification and flags DownloadingProjectServices as stopped. The
 * sync cancel intent carries no "from", so it runs both steps. An intent with "from" instead
 * stores its ids in fields and requests the checklists. The response then queues one
 * assigned-tabular request per checklist, and each of those is handed to a ChecklistListener.
 */
package com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import app.snag.core.util.AppUtils;
import common.platform.shared.helpers.ApiUrlUtils;
import app.snag.core.data.ChecklistDao;
import app.snag.core.network.ApiManager;
import app.snag.core.data.download.DownloadEventBus;
import app.snag.core.ui.callback.checklist.ChecklistListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The receiver acts as both success and error listener for its ApiManager requests, and its fields
 * carry the intent's ids from onReceive into those later callbacks.
 */
public class CancelWorkerReciever extends BroadcastReceiver implements Response.ErrorListener, Response.Listener {
    public Context context;
    public String roomTypeId,projectId,unitId;
    public List<SnagChecklist> checklists;
    public ApiManager apiClient;
    public String checklistId;
    public String questionId;
    public List<SnagQuestion> questions;
    public String entityId;
    public String levelId;
    public SnagRoomDataBase database;
    public ChecklistDao snagDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The database and DAO are opened on every broadcast, before any branch is chosen.
        database = SnagRoomDataBase.getDatabase(context);
        snagDao = database.getDao();
        if(intent.getExtras()!=null){
            int notificationId = intent.getExtras().getInt("notificationId");
        String worker = intent.getExtras().getString("worker");
        if("offline_sync_worker".equalsIgnoreCase(worker)){
            // The sync loop reads this flag before each item and again after the loop, so setting
            // it before the interrupt makes the loop take its cancel path.
            OfflineProjectSynchServices.cancelled = true;
                if (OfflineProjectSynchServices.syncThread != null) {
                    // The interrupt wakes a thread blocked in future.get, which then throws
                    // InterruptedException and ends the loop through its catch block.
                    OfflineProjectSynchServices.syncThread.interrupt();
                }
                OfflineProjectSynchServices.syncThread = null;
            //stopping the service
            Service instance = OfflineProjectSynchServices.instance;
            if(instance!=null){
                instance.stopSelf();
            }
            // tell listeners that syncing was cancelled
            Intent cancelIntent = new Intent();
            cancelIntent.setAction("cancel_synching");
            context.sendBroadcast(cancelIntent);
            }



        }
        if (intent.getExtras() == null || intent.getExtras().getString("from") == null) {
            DownloadEventBus.cancelDownloads();
            // A missing extra gives 0, so notification id 0 is cancelled.
            int notificationId = intent.getIntExtra("notificationId", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            DownloadingProjectServices.isServiceStopped = true;
        }
        else{
            // The context is kept because the Volley callbacks run after onReceive has returned.
            this.context= context;
            apiClient = ApiManager.getInstance(context);
            checklists = new ArrayList<>();

            roomTypeId = intent.getExtras().getString("room_type_id");
            intent.getExtras().getString("check_list_name");
            projectId = intent.getExtras().getString("project_id");
            unitId = intent.getExtras().getString("unit_id");
            checklistId = intent.getExtras().getString("checklist_id");
            questionId = intent.getExtras().getString("question_id");
            entityId = intent.getExtras().getString("entitiy_id");
            levelId = intent.getExtras().getString("level_id");
            // Without a network the request is skipped, and nothing further happens for this
            // broadcast.
            getCheckList(unitId,roomTypeId);

        }
    }

    private void getCheckList(String unitId, String roomTypeId) {
        if (AppUtils.isNetworkAvailable(context)) {
            String url = "https://inspections-api.example/flat_room_checklists.json?&mapping_id="+unitId+"&room_type_id="+roomTypeId;
            ApiUrlUtils.logRequest("",url,"getScreenDetail");
            // The tag "PROJECT_CHECKLIST1" is what selects the second branch in onResponse.
            apiClient.request("PROJECT_CHECKLIST1", Request.Method.GET, url, null, this, this, true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Any exception raised while the error is being shown is only printed.
            AppUtils.showError(context,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        final JSONObject object = (JSONObject) response;
        Log.e("Response", object.toString());
        try {
            if (apiClient.currentRequest.getTag().equals("PROJECT_CHECKLIST") && object.has("snag_checklists")) {
                final JSONArray array = object.getJSONArray("snag_checklists");
                for (int i = 0; i < array.length(); i++) {
                    SnagChecklist checklist = new Gson().fromJson(array.getJSONObject(i).toString(), SnagChecklist.class);
                    checklists.add(checklist);
                }
                for (int i = 0; i < checklists.size(); i++) {
                    // checklistId comes from the intent. If it is null or not numeric, parseInt
                    // throws, and the catch at the end of this method stops processing.
                    if (checklists.get(i).getId() == Integer.parseInt(checklistId)) {
                        checklists.get(i).getName();
                        // questions is never assigned, so collecting into it fails here
                        if (checklists.get(i).getPendingQuestionList() != null) {
                            questions.addAll(checklists.get(i).getPendingQuestionList());
                        } else if (checklists.get(i).getWipQuestionsList() != null) {
                            questions.addAll(checklists.get(i).getWipQuestionsList());
                        } else {
                            questions.addAll(checklists.get(i).getCompleteQuestionsList());
                        }
                        break;
                    }
                }
                Log.e("questions", "" + questions.size());
            }
            if (apiClient.currentRequest.getTag().equals("PROJECT_CHECKLIST1")) {
                if (object.has("checklists")) {
                    final JSONArray array = object.getJSONArray("checklists");
                    Gson gson = new Gson();
                    // The cache id is computed once, so the result of every per-checklist request
                    // is stored under the same entry.
                    int cacheId = AppUtils.getChecklistCacheId( context,  projectId,  unitId,  roomTypeId,  entityId,  levelId);
                    for (int i = 0; i < array.length(); i++) {
                        SnagChecklist checklist = gson.fromJson(array.getJSONObject(i).toString(), SnagChecklist.class);
                        String url = "https://inspections-api.example/assigned_tabular.json?&q[mapping_id_eq]=" + unitId + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklist.getId();
                        Log.e("getScreenDetail",""+url);
                        // Three checklists give three queued requests. Their successes go to
                        // ChecklistListener and their errors come back to onErrorResponse here.
                        apiClient.request("GET_PROJECT_LIST1", Request.Method.GET, url, null, new ChecklistListener(this, gson, cacheId), this, true);
                    }
                }
            }

        } catch (Exception e) {
            // A parse failure stops the loop, but requests that were already queued still run.
            e.printStackTrace();
        }

    }
}
