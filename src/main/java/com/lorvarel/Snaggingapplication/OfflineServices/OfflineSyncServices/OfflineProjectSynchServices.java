/*
 * Downloads offline checklist updates for each stored sync item on a background thread, then
 * fetches deep-link dataset summaries for each project. onStartCommand reads every row of the
 * snagchecklist table into syncItems, posts a progress notification whose cancel action targets
 * CancelWorkerReciever, and starts syncTask on the static syncThread. syncTask first sends queued
 * offline data. It then makes one blocking GET per item, passes each returned dataset entry to a
 * DatasetSyncTask, and reports progress through ProgressRepository and the notification. If the
 * run was not cancelled or stopped, it saves the pending, WIP and complete deep-link datasets
 * through saveDatasets and posts COMPLETED. The static instance, syncThread and cancelled fields
 * are what CancelWorkerReciever uses to stop this work from outside.
 */
package com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLink;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import app.snag.core.util.AppUtils;
import common.platform.shared.helpers.ApiUrlUtils;
import app.main.core.network.RequestQueueHolder;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.download.DownloadState;
import app.main.core.data.download.DeepLinkRequest;
import app.snag.core.data.sync.ProgressRepository;
import app.snag.core.data.sync.ProgressUpdate;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.checklist.DatasetSyncTask;
import snag.app.core.storage.local.deeplink.DatasetInsertTask;
import snag.app.core.storage.local.deeplink.DatasetRecord;
import common.snag.app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineProjectSynchServices extends Service {

    /**
     * Kept static so CancelWorkerReciever can interrupt it; each onStartCommand replaces it.
     */
    public static Thread syncThread;

    public static OfflineProjectSynchServices instance;
    /**
     * Read before each item's request and after the loop, which decides between the completion
     * path and the cancel path.
     */
    public static boolean cancelled = false;

    public CharSequence channelName = "SNAGGING";
    public String channelId = "SNAG360";

    public Long randomId;
    /**
     * The random Long is narrowed with intValue. A new id is drawn for each service object, so a
     * later instance posts under a different notification id.
     */
    public int notificationId = (randomId = CommonUtils.generateRandomId(10)).intValue();

    public SnagRoomDataBase roomDatabase;
    public Context context;
    public ChecklistDao snagChecklistDao;
    public List<DatasetSyncParams> syncItems;

    public UserSession preferenceHelper;
    public List<String> projectIds;
    public DatasetSyncTask datasetSyncTask;
    public ProgressRepository progressRepository;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Notification currentNotification;
    /**
     * progressPercent and currentIndex are written by the sync thread and read by updateProgress
     * and by the ProgressUpdate values it posts.
     */
    public int progressPercent;
    public int currentIndex;
    public int mappingId;
    public int roomTypeId;
    public Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            int projectId ;
            String lastTime;
            int levelId ;
            int unitId ;
            int id;
            boolean stopped = false;
            // Queued offline data is sent on this thread before any item is pulled.
            app.snag.core.data.sync.OfflineQueueSender.sendAll(context);
            // currentIndex only advances once a unit has been synced
            while (currentIndex < syncItems.size()) {
                projectId = syncItems.get(currentIndex).projectId;
                levelId = syncItems.get(currentIndex).levelId;
                unitId = syncItems.get(currentIndex).unitId;
                id = syncItems.get(currentIndex).roomTypeId;
                lastTime  = syncItems.get(currentIndex).syncTime;
                projectIds.add(String.valueOf(projectId));
                Log.e("SyncTime",lastTime);
                // The item's own sync time is saved first, and it is overwritten with the current
                // time only after a successful response.
                preferenceHelper.saveSyncTime(lastTime);
                // lastTime becomes the created-at lower bound, so only answers newer than the
                // item's last sync are requested.
                String url = "https://inspections-api.example/offline_user_cheklist_new.json?project_id=" + projectId + "&q[snag_answers_created_at_gt]=" + lastTime + "&level_id=" + levelId + "&w[snag_unit_id_eq]=" + unitId +"&w[room_type_id_eq]="+id;
                Log.e("new Url",url);
                // A missing network or a set cancel flag sends the item to the else branch, which
                // posts CANCELLED and leaves the loop.
                if (AppUtils.isNetworkAvailable(context) && !cancelled) {
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    Request request=new JsonObjectRequest(Request.Method.GET, url, null,future,future) {
                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> params = ApiUrlUtils.createHeaders(
                                    "Authorization",preferenceHelper.getToken(),
                                    "Content-Type","application/json;charset=UTF-8"
                            );
                            params.put("Accept","application/json");
                            return params;
                        }
                    };
                    // Volley's DefaultRetryPolicy takes a timeout in milliseconds, a maximum retry
                    // count and a backoff multiplier. The wait is also bounded by the
                    // CommonUtils.requestTimeout seconds passed to future.get.
                    int socketTimeout = 500000;

                    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy( socketTimeout, 1,  1.0f);
                    request.setRetryPolicy(retryPolicy);
                    RequestQueueHolder.getInstance(OfflineProjectSynchServices.this.getApplicationContext()).add(request);


                    try {
                        // This call blocks the sync thread, and an interrupt from
                        // CancelWorkerReciever surfaces here as InterruptedException.
                        JSONObject response = future.get(CommonUtils.requestTimeout, TimeUnit.SECONDS);
                        final JSONArray array;
                        String time = null;
                        try {
                             // A response without "offlinedataset" skips the item with no progress
                             // update.
                             array = response.getJSONArray("offlinedataset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            currentIndex++;
                            continue;
                        }
                        try {
                            Date datedata = new Date();
                            // The time is saved in dd/MM/yyyy HH:mm:ss form and passed to every
                            // DatasetSyncParams below. If formatting fails, time stays null.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            String curDatetime = sdf.format(datedata);
                            time = curDatetime;
                            preferenceHelper.saveSyncTime(time);
                            Log.e("Current Time", curDatetime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if(array.length()>0){
                                for(int i= 0;i<array.length();i++){
                                    roomTypeId = Integer.parseInt(array.getJSONObject(i).getString("room_type_id"));
                                    mappingId = Integer.parseInt(array.getJSONObject(i).getString("mapping_id"));
                                    final JSONArray array1 = array.getJSONObject(i).getJSONArray("snag_checklists");
                                     DatasetSyncParams syncParams
                                             = new DatasetSyncParams(roomTypeId,time,levelId,projectId, mappingId,array1.toString());
                                     // Each entry gets its own task, with fromSync set on it
                                     // before execute.
                                     datasetSyncTask = new DatasetSyncTask(context,projectId);
                                     datasetSyncTask.fromSync = true;
                                     datasetSyncTask.execute(syncParams);
                             }
                            }
                            //Changing progress Value after each unit level
                            progressPercent = (currentIndex*100)/syncItems.size();
                             Log.e("Prcentage",progressPercent+" %");
                             ProgressUpdate update =new ProgressUpdate(progressPercent,currentIndex, DownloadState.RUNNING);
                             progressRepository.updates.postValue(update);
                             updateProgress(OfflineProjectSynchServices.this, progressPercent);
                             currentIndex++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            currentIndex++;
                        }


                    }
                    catch (InterruptedException | ExecutionException | TimeoutException e) {
                        e.printStackTrace();
                        // A row the server refused ends the sync as before; a lost connection or
                        // a timeout cancels it.
                        if (!(e.getCause() instanceof VolleyError) || ((VolleyError) e.getCause()).networkResponse == null) {
                            progressRepository.updates.postValue(new ProgressUpdate(progressPercent, currentIndex, DownloadState.CANCELLED));
                            stopped = true;
                        }
                        cancelNotification();
                        stopSelf();
                        break;
                    }
                }
                else{
                    ProgressUpdate update =new ProgressUpdate(progressPercent,currentIndex, DownloadState.CANCELLED);
                    progressRepository.updates.postValue(update);
                    stopped = true;
                    cancelNotification();
                    stopSelf();
                    break;
                }
            }
            // This block is reached when every item is done, and also after a break caused by an
            // HTTP error response.
            if(!cancelled && !stopped){
                if (projectIds != null && !projectIds.isEmpty()) {
                    // The value read here is the last sync time saved by the loop, which is
                    // normally the current time written after the last successful item.
                    String lastSyncTime = preferenceHelper.preferences.getString(preferenceHelper.syncTimeKey, "");
                    for (String projectId1:projectIds) {
                        // Three passes are made per project: 1 is pending, 2 is WIP and 3 is
                        // complete. The same words are stored as each record's status.
                        for (int filterIndex = 1; filterIndex <= 3; filterIndex++) {
                            String FILTER_TYPES = null;
                            if (filterIndex == 1) {
                                FILTER_TYPES = "https://inspections-api.example/units_deep_link.json?&project_id=" + projectId1 + "&filter=pending&q[snag_answers_created_at_gt]=" + lastSyncTime;
                            } else if (filterIndex == 2) {
                                FILTER_TYPES = "https://inspections-api.example/units_deep_link.json?&project_id=" + projectId1 + "&filter=wip&q[snag_answers_created_at_gt]=" + lastSyncTime;
                            } else if (filterIndex == 3) {
                                FILTER_TYPES = "https://inspections-api.example/units_deep_link.json?&project_id=" + projectId1 + "&filter=complete&q[snag_answers_created_at_gt]=" + lastSyncTime;
                            }
                            RequestFuture<JSONObject> future = RequestFuture.newFuture();
                            DeepLinkRequest request = new DeepLinkRequest(OfflineProjectSynchServices.this, Request.Method.GET, FILTER_TYPES, null, future, future);
                            int socketTimeout = 500000;
                            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy( socketTimeout, 1,  1.0f);
                            request.setRetryPolicy(retryPolicy);
                            RequestQueueHolder.getInstance(OfflineProjectSynchServices.this.getApplicationContext()).add(request);
                            JSONObject object = null;
                            try {
                                object = future.get(CommonUtils.requestTimeout, TimeUnit.SECONDS);
                                Log.d("Response", object.toString());
                            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                                e.printStackTrace();
                                // A failed filter request skips only that filter; the remaining
                                // filters and projects still run.
                                continue;
                            }
                            try {
                                Gson gson = new Gson();
                                // Responses without "deep_link" are ignored.
                                if (object.has("deep_link")) {
                                    DeepLink deepLink = gson.fromJson(object.toString(), DeepLink.class);
                                    Log.d("deepp", "" + deepLink.getDeepLink().getMovementOn());
                                    String movementOn = deepLink.getDeepLink().getMovementOn();
                                    if (filterIndex == 1) {
                                        if (deepLink.getDeepLink().getDataset() != null && !deepLink.getDeepLink().getDataset().isEmpty()) {
                                            saveDatasets(deepLink.getDeepLink().getDataset(), movementOn, "pending");
                                        }
                                    } else if (filterIndex == 2) {
                                        if (deepLink.getDeepLink().getDataset() != null && !deepLink.getDeepLink().getDataset().isEmpty()) {
                                            saveDatasets(deepLink.getDeepLink().getDataset(), movementOn, "wip");
                                        }
                                    } else if (filterIndex == 3) {
                                        if (deepLink.getDeepLink().getDataset() != null && !deepLink.getDeepLink().getDataset().isEmpty()) {
                                            saveDatasets(deepLink.getDeepLink().getDataset(), movementOn, "complete");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                 // COMPLETED carries the last computed percentage. With 4 items that value is 75,
                 // not 100.
                 ProgressUpdate update =new ProgressUpdate(progressPercent,currentIndex, DownloadState.COMPLETED);
                progressRepository.updates.postValue(update);
                 cancelNotification();

            }
            else{
                // This path is taken on cancellation or after a stop that posted CANCELLED.
                stopSelf();
                cancelNotification();
            }

        }
    };

    /**
     * This needs notificationManager and notificationBuilder, which are set up in onStartCommand
     * and onCreate.
     */
    public static void updateProgress(OfflineProjectSynchServices instance, int progressPercent) {
                instance.notificationBuilder.setContentTitle("Synching... "+progressPercent+"%");
                instance.notificationBuilder.setProgress(100,progressPercent,false);
                instance.currentNotification = instance.notificationBuilder.build();
                instance.notificationManager.notify(instance.notificationId, instance.currentNotification);
    }

    public final void cancelNotification() {
        // The manager is fetched again so this also works when onStartCommand never assigned the
        // field.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * One DatasetInsertTask is executed per dataset. The room type, checklist and question ids are
     * parsed only when non-empty and otherwise keep the record's default.
     */
    public final void saveDatasets(List<Dataset> datasetList, String movementOn, String fromTab) {
        for (Dataset dataset : datasetList) {
            DatasetRecord datasetRecord = new DatasetRecord();
            datasetRecord.dataName = dataset.getDataStageName();
            datasetRecord.dataCount = dataset.getDataCount();
            datasetRecord.dataStageName = dataset.getDataStageName();
            datasetRecord.dataName = dataset.getDataName();
            datasetRecord.dataPathName = dataset.getDataPathName();
            datasetRecord.dataProjectId = dataset.getDataProjectId();
            datasetRecord.dataEntityId = dataset.getDataEntityId();
            datasetRecord.dataLevelId = dataset.getDataLevelId();
            datasetRecord.dataUnitId = dataset.getDataUnitId();
            datasetRecord.status = fromTab;
            datasetRecord.movementOn = movementOn;
            // A non-numeric id throws NumberFormatException. The caller's catch-all then drops the
            // rest of that filter's datasets.
            if (dataset.getDataRoomTypeId() != null && !dataset.getDataRoomTypeId().equalsIgnoreCase("")) {
                datasetRecord.dataRoomTypeId = Integer.parseInt(dataset.getDataRoomTypeId());
            }
            if (dataset.getDataChecklistId() != null && !dataset.getDataChecklistId().equalsIgnoreCase("")) {
                datasetRecord.dataChecklistId = Integer.parseInt(dataset.getDataChecklistId());
            }
            if (dataset.getDataQuestionId() != null && !dataset.getDataQuestionId().equalsIgnoreCase("")) {
                datasetRecord.dataQuestionId = Integer.parseInt(dataset.getDataQuestionId());
            }
            DatasetInsertTask datasetInsertTask = new DatasetInsertTask(context);
            datasetInsertTask.execute(datasetRecord);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Stored statically so CancelWorkerReciever can call stopSelf on it.
        instance = this;
        roomDatabase = SnagRoomDataBase.getDatabase(context);
        snagChecklistDao = roomDatabase.getDao();
        projectIds = new ArrayList<>();
        preferenceHelper = new UserSession(context);
        progressRepository = ProgressRepository.getInstance();
        // The builder names channelId, but the channel itself is created in onStartCommand on
        // Android O and later.
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DestroyedServices","true");
        Intent cancelIntent = new Intent();
        cancelIntent.setAction("cancel_synching");
        // This sends the same "cancel_synching" action that CancelWorkerReciever broadcasts.
        context.sendBroadcast(cancelIntent);
        cancelNotification();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("I am Starting","yes");
        // Each row becomes one sync item, and currentIndex is reset so every start begins from the
        // first item.
        syncItems = snagChecklistDao.rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist"));
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        currentIndex = 0;
        Context context = OfflineProjectSynchServices.this.context;
        // Create an Intent for the BroadcastReceiver
        final int UNIQ_ID = 0;
        try {
            // The "worker" extra is the value CancelWorkerReciever checks before cancelling the
            // sync.
            Intent cancelIntent = new Intent(context, CancelWorkerReciever.class);
            cancelIntent.putExtra("notificationId", notificationId);
            cancelIntent.putExtra("worker", "offline_sync_worker");


            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
            // receiver.
            PendingIntent cancelP = PendingIntent.getBroadcast(context, UNIQ_ID, cancelIntent,PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setWhen(0);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setAutoCancel(true);
            int progressPercent = 0;
            notificationBuilder.setContentTitle("Syncing... " + progressPercent + "%");
            notificationBuilder.setSound(null);
            notificationBuilder.setChannelId(channelId);
            notificationBuilder.setSmallIcon(R.drawable.ic_downloade_project);
           notificationBuilder.addAction(android.R.drawable.ic_delete, "cancel", cancelP);
            // The bar is indeterminate until updateProgress first sets a determinate value.
            notificationBuilder.setProgress(100,progressPercent,true);
            currentNotification = notificationBuilder.build();

            Log.e("Prcentage",0+" %");
            currentNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O on, a notification needs its channel to exist before notify is
            // called.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId, currentNotification);

        } catch (Exception e) {
            e.printStackTrace();
        }
        syncThread = new Thread(syncTask);
        syncThread.start();
        stopSelf();
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("TaskRemoved","true");
        // Removing the task clears the notification; this method does not touch the sync thread.
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
