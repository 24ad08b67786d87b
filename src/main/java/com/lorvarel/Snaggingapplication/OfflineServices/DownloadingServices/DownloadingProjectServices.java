/*
 * Downloads a queue of project, level, unit and room entries for offline use while showing an
 * ongoing progress notification. onCreate reads the queue as a JSON array from UserSession, and
 * onStartCommand resumes at a stored index, posts the notification and starts downloadRunnable on
 * its own thread. The runnable fetches one checklist response per entry with a blocking Volley
 * RequestFuture, hands each dataset to save tasks, and then stores the new index and publishes a
 * DownloadProgressEvent on DownloadEventBus. After the last entry it marks the download complete
 * and fetches deep link datasets for three filters, saving each as a DatasetRecord. Every failure
 * path goes through stopDownloadWithFailure, which stores the index and posts a FAILED event.
 */
package com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices;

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

import app.snag.core.data.UserSession;
import app.main.core.data.download.DeepLinkRequest;
import app.snag.core.data.download.DownloadEventBus;
import app.snag.core.data.download.DownloadProgressEvent;
import app.snag.core.data.download.DownloadState;
import app.main.core.data.local.checklist.ChecklistSaveTask;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.checklist.DatasetSyncTask;
import snag.app.core.storage.local.deeplink.DatasetInsertTask;
import snag.app.core.storage.local.deeplink.DatasetRecord;
import app.main.core.network.RequestQueueHolder;
import app.snag.core.util.AppUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLink;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.CancelWorkerReciever;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import app.common.util.NetworkUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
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

public class DownloadingProjectServices extends Service {


    /**
     * Read before each queue entry and again before the final phase; because it is static, one
     * value is shared by every instance in the process.
     */
    public static boolean isServiceStopped = false;

    /**
     * Whole percent of queue entries finished, computed by integer division, so 1 of 3 entries
     * gives 33.
     */
    public int progressPercent;
    public int projectId;
    /**
     * Position of the next queue entry to process; it is shared by onStartCommand, the worker
     * thread and stopDownloadWithFailure.
     */
    public int index;
    public JSONArray projectArray;
    public JSONArray checklistsArray;
    /**
     * The random Long is also kept in notificationIdValue, and its int value is the id used for
     * every notify and cancel call of this instance.
     */
    public int notificationId = (notificationIdValue = AppUtils.generateRandomId(10)).intValue();
    public DatasetSyncTask datasetSyncTask;
    public ChecklistSaveTask checklistSaveTask;
    public SnagRoomDataBase database;
    public CharSequence channelName = "SNAGGING";
    public String channelId = "SNAG360";
    public NotificationCompat.Builder notificationBuilder;
    public Notification notification;
    public NotificationManager notificationManager;
    public DownloadEventBus eventBus;
    public UserSession preferences;
    public int levelId;
    public int unitId;
    public int roomId;
    public Context context;

    public DownloadingProjectServices() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context is used for the session, the database, the request queue and the
        // save tasks, so none of them hold this service.
        context = getApplicationContext();
        preferences=new UserSession(context);
        eventBus = DownloadEventBus.getInstance();
        database = SnagRoomDataBase.getDatabase(context);
        database.getDao();
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        try {

            // The queue is parsed once per instance; on a JSONException the error is only logged.
            projectArray = new JSONArray(preferences.getDownloadQueue());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DestroyedServices", "true");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Long notificationIdValue;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without a projectId extra, projectId keeps its current value, which is 0 for a new
        // instance.
        if (intent.getExtras() != null) {
            projectId = intent.getExtras().getInt("projectId", 0);
        }
        Log.e("I am Starting", "yes");
        if (notificationManager != null) {
            // Clears any notification this instance already posted under notificationId before a
            // fresh one is built.
            cancelNotification();
        }
        // Reading with a default of 0 gives the same result in both branches, so a stored index of
        // 0 and a missing key both start from the first entry.
        if (preferences.sharedPreferences.getInt(preferences.downloadIndexKey, 0) != 0) {
            index = preferences.sharedPreferences.getInt(preferences.downloadIndexKey, 0);
        } else {
            index = 0;
        }

        // Progress on resume, for example a stored index of 2 in a queue of 5 gives 40.
        progressPercent = index * 100 / projectArray.length();
        Intent intentCancel = new Intent(context, CancelWorkerReciever.class);
        intentCancel.putExtra("notificationId", notificationId);
        intentCancel.putExtra("worker", "offline_worker_Downloading");
        // The request code comes from the current time in milliseconds cast to int, and
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent, so each start gets its own
        // cancel action.
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intentCancel, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContentTitle("Downloading... " + progressPercent + "%");
        notificationBuilder.setSound(null);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentText(" / " + "/" + "  " + "/");
        notificationBuilder.setSmallIcon(R.drawable.ic_downloade_project);
        notificationBuilder.addAction(android.R.drawable.ic_delete, "cancel", pendingIntentCancel);
        // The bar starts indeterminate; updateProgressNotification later switches it to
        // determinate.
        notificationBuilder.setProgress(100, progressPercent, true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notification = notificationBuilder.build();
        Log.e("Prcentage", progressPercent + " %");
        // From Android O on, a notification needs its channel to exist before notify, and
        // re-creating a channel with the same id on a later start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notification);
        // A sync task flagged isInitialSync runs before downloading begins;
        // stopDownloadWithFailure starts the same kind of task.
        datasetSyncTask = new DatasetSyncTask(getApplicationContext(), projectId);
        datasetSyncTask.isInitialSync = true;
        datasetSyncTask.execute();
        // future.get blocks, so the requests run on this separate thread rather than the main
        // thread that Volley uses to deliver responses.
        Thread downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
        stopSelf();
        return START_NOT_STICKY;
    }

    public Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            String UnitName;
            String EntityName;
            String LevelName;
            String ProjectName = null;
            DownloadState status = DownloadState.RUNNING;


            try {
                // The index only advances after an entry is fully processed. When a request or
                // parse fails inside the loop, the failure path runs and the loop breaks, so a
                // later start resumes at that entry.
                while (index < projectArray.length()) {
                    Log.e("Prcentage", index + " %");

                    Log.e("isServiceStopped", isServiceStopped + "");
                    // Each entry is checked again against NetworkUtils.isNetworkAvailable and the static isServiceStopped
                    // flag. The flag is static, so a value set anywhere in the process affects
                    // every instance.
                    if (NetworkUtils.isNetworkAvailable(context) && !isServiceStopped) {
                        // getInt and getString throw a JSONException when a key is missing, and
                        // that is caught by the outer handler, which runs the failure path and so
                        // leaves the loop.
                        projectId = projectArray.getJSONObject(index).getInt("projectId");
                        levelId = projectArray.getJSONObject(index).getInt("levelId");
                        unitId = projectArray.getJSONObject(index).getInt("unitId");
                        roomId = projectArray.getJSONObject(index).getInt("roomId");
                        ProjectName = projectArray.getJSONObject(index).getString("projectName");
                        EntityName = projectArray.getJSONObject(index).getString("entityName");
                        LevelName = projectArray.getJSONObject(index).getString("levelName");
                        UnitName = projectArray.getJSONObject(index).getString("unitName");

                        // The query combines the four ids of the current entry with filters on
                        // unit id and room type id.
                        String base = "https://api.example/offline_user_cheklist_new.json?project_id=" + projectId + "&level_id=" + levelId + "&w[snag_unit_id_eq]=" + unitId + "&w[room_type_id_eq]=" + roomId;

                        RequestFuture<JSONObject> future = RequestFuture.newFuture();
                        // The future acts as both the success listener and the error listener, so
                        // an HTTP error surfaces from future.get as an ExecutionException.
                        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, base, null, future, future) {
                            @Override
                            public Map getHeaders() {
                                Map headers = new HashMap();
                                headers.put("Authorization", preferences.getAuthToken());
                                headers.put("Content-Type", "application/json;charset=UTF-8");
                                headers.put("Accept", "application/json");
                                return headers;
                            }
                        };

                        // A 500000 ms socket timeout with one retry and a backoff multiplier of
                        // 1.0.
                        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
                        RequestQueueHolder.getInstance(context).add(postRequest);
                        try {
                            // Blocks until the response arrives, the request fails or the wait
                            // times out; each of these failures reaches the catch below.
                            JSONObject reservationResponse = future.get(300000, TimeUnit.SECONDS);
                            Log.e("Response", reservationResponse.toString());
                            JSONArray jArrayDataCount = reservationResponse.getJSONArray("offlinedataset");

                            for (int j = 0; j < jArrayDataCount.length(); j++) {

                                // room_type_id and mapping_id arrive as strings, and a non-numeric
                                // value throws NumberFormatException, which sends the whole entry
                                // down the failure path.
                                int typeId = Integer.parseInt(jArrayDataCount.getJSONObject(j).getString("room_type_id"));

                                int mapId = Integer.parseInt(jArrayDataCount.getJSONObject(j).getString("mapping_id"));

                                checklistsArray = jArrayDataCount.getJSONObject(j).getJSONArray("snag_checklists");

                                Date presentTime = null;
                                String formatDateTime = null;

                                // Each dataset stamps the current time as the last download time,
                                // and the same formatted string is stored with that dataset's
                                // DatasetSyncParams.
                                try {
                                    presentTime = new Date();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                    formatDateTime = sdf.format(presentTime);
                                    preferences.setLastDownloadTime(formatDateTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The checklist save task and the dataset task are started for
                                // each dataset, and the loop goes on without checking their
                                // results.
                                checklistSaveTask = new ChecklistSaveTask(context, checklistsArray, roomId, unitId);
                                checklistSaveTask.execute();

                                DatasetSyncParams params = new DatasetSyncParams(typeId, formatDateTime, levelId, projectId,
                                        mapId, checklistsArray.toString());

                                datasetSyncTask = new DatasetSyncTask(context, projectId);
                                datasetSyncTask.saveDataset = true;
                                datasetSyncTask.execute(params);
                            }

                            // Reached only after every dataset of the entry has been handed off,
                            // so the index and the stored value move together, for example from 2
                            // to 3 out of 5, giving 60 percent.
                            index = index + 1;
                            progressPercent = index * 100 / projectArray.length();
                            Log.d("Prcentage", progressPercent + " %");
                            String currentProjectName = null;
                            // The label is sent only when all four names are present; otherwise
                            // the event carries null for it.
                            if (ProjectName != null && EntityName != null && LevelName != null && UnitName != null) {
                                currentProjectName = ProjectName + " / "   + EntityName+ " / "   + LevelName+ " / "   + UnitName;
                            }
                            DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index,
                                    currentProjectName, status);
                            eventBus.progressEvents.postValue(downloadProgressEvent);
                            // Keeps the completed flag false while entries remain, and it is set
                            // to true only in the final phase.
                            preferences.setDownloadCompleted(false);
                            preferences.setDownloadIndex(index);
                            // The int percent is passed to a float parameter and shows as, for
                            // example, 60.00%.
                            updateProgressNotification(progressPercent, ProjectName, EntityName, LevelName, UnitName);

                        } catch (Exception e) {
                            // the same entry is requested again on a later start
                            e.printStackTrace();
                            stopDownloadWithFailure();
                            break;
                        }
                    } else {
                        stopDownloadWithFailure();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                stopDownloadWithFailure();
            }


            // The final phase runs only when every entry is done and the network and stop-flag
            // checks still pass at this point.
            if (index >= projectArray.length() && NetworkUtils.isNetworkAvailable(context) && !isServiceStopped) {


                // Completion is recorded and the stored index is reset to 0 before the deep link
                // requests, so their outcome does not change these values.
                preferences.setDownloadCompleted(true);
                preferences.setDownloadIndex(0);
                datasetSyncTask = new DatasetSyncTask(context, projectId);
                datasetSyncTask.isFinalSync = true;
                datasetSyncTask.execute();
                // Three passes, one per filter: pending, wip and complete; each pass posts an
                // event naming its filter before its request is sent.
                for (int i = 1; i <= 3; i++) {

                    String base="";

                    if (i == 1) {
                        base = "https://api.example/units_deep_link.json?" + "&project_id="+projectId+"&filter=pending";
                        DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index, "pending", status);
                        eventBus.progressEvents.postValue(downloadProgressEvent);
                    } else if (i == 2) {
                        base = "https://api.example/units_deep_link.json?" + "&project_id="+projectId+"&filter=wip";
                        DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index, "wip", status);
                        eventBus.progressEvents.postValue(downloadProgressEvent);
                    } else if (i == 3) {
                        base = "https://api.example/units_deep_link.json?" + "&project_id="+projectId+"&filter=complete";
                        DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index, "Complete", status);
                        eventBus.progressEvents.postValue(downloadProgressEvent);
                    }

                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    DeepLinkRequest postRequest = new DeepLinkRequest(DownloadingProjectServices.this, Request.Method.GET, base, null, future, future);

                    postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
                    RequestQueueHolder.getInstance(context).add(postRequest);

                    try {
                        // An interrupt, request error or timeout here breaks out of the remaining
                        // passes, but the completion event below is still posted.
                        JSONObject reservationResponse = future.get(300000, TimeUnit.SECONDS);
                        Log.d("Response", reservationResponse.toString());

                        try {
                            Gson gson = new Gson();

                            // Responses without a deep_link key are skipped, and a parse or save
                            // error is caught below so the next filter is still requested.
                            if (reservationResponse.has("deep_link")) {

                                DeepLink deepLinkResponses = gson.fromJson(reservationResponse.toString(), DeepLink.class);

                                Log.d("deepp", "" + deepLinkResponses.getDeepLink().getMovementOn());
                                // This movementOn value becomes the movementOn of every record
                                // saved in this pass.
                                String dateTime = deepLinkResponses.getDeepLink().getMovementOn();

                                if (i == 1) {

                                    // A null or empty dataset list saves nothing for this filter.
                                    if (deepLinkResponses.getDeepLink().getDataset() != null && !deepLinkResponses.getDeepLink().getDataset().isEmpty()) {
                                        saveDatasets(deepLinkResponses.getDeepLink().getDataset(), dateTime, "pending");
                                    }

                                } else if (i == 2) {
                                    if (deepLinkResponses.getDeepLink().getDataset() != null && !deepLinkResponses.getDeepLink().getDataset().isEmpty()) {
                                        saveDatasets(deepLinkResponses.getDeepLink().getDataset(), dateTime, "wip");
                                    }

                                } else if (i == 3) {


                                    if (deepLinkResponses.getDeepLink().getDataset() != null && !deepLinkResponses.getDeepLink().getDataset().isEmpty()) {
                                        saveDatasets(deepLinkResponses.getDeepLink().getDataset(), dateTime, "complete");
                                    }

                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // The notification is cleared and COMPLETED is posted even when a deep link pass
                // ended early.
                cancelNotification();
                DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index,
                        " ", DownloadState.COMPLETED);
                eventBus.progressEvents.postValue(downloadProgressEvent);

            } else if (index >= projectArray.length()) {
                stopDownloadWithFailure();
            }
        }
    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("TaskRemoved", "true");
        cancelNotification();
    }

    /**
     * Updates the shared builder and reposts it under the same notificationId, so the ongoing
     * notification is replaced rather than duplicated.
     */
    public void updateProgressNotification(float progressPercent, String projectName, String EntityName, String LevelName, String UnitName) {

        DecimalFormat df = new DecimalFormat("0.00");

        NotificationCompat.Builder notificationBuilder = this.notificationBuilder;
        // DecimalFormat with the pattern 0.00 renders a whole percent such as 40 as 40.00.
        notificationBuilder.setContentTitle("Downloading... " + df.format(progressPercent)+ "%");
        notificationBuilder.setContentText(projectName + " / " + EntityName+ "/ " + LevelName+ " /" + UnitName);
        notificationBuilder.setProgress(100, (int) progressPercent, false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setSound(null);

        this.notification = notificationBuilder.build();

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Called from the worker thread on any failure; it keeps the current index so that the entry
     * which failed is the one stored for the next attempt.
     */
    public void stopDownloadWithFailure() {

        cancelNotification();
        // For example, a failure at index 2 of 4 stores index 2 and reports 50 percent.
        progressPercent = index * 100 / projectArray.length();
        preferences.setDownloadCompleted(false);
        preferences.setDownloadIndex(index);
        datasetSyncTask = new DatasetSyncTask(context, projectId);
        datasetSyncTask.isInitialSync = true;
        datasetSyncTask.execute();
        DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progressPercent, index,
                " ", DownloadState.FAILED);
        // postValue is used because this runs off the main thread.
        eventBus.progressEvents.postValue(downloadProgressEvent);
        stopSelf();
    }

    /**
     * Cancels only the notification posted under this instance's notificationId.
     */
    public final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }


    /**
     * Turns each deep link Dataset into a DatasetRecord tagged with the filter status and
     * movementOn time, and starts one insert task per record.
     */
    public final void saveDatasets(List<Dataset> dataSetList, String dateTime, String progress) {
        for (Dataset dataset : dataSetList) {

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
            record.status = progress;
            record.movementOn = dateTime;

            // The id strings are parsed only when they are non-empty, so blank ids leave the
            // record field at its default; a non-numeric id throws NumberFormatException, which
            // stops the rest of the list and is caught by the caller.
            if (dataset.getDataRoomTypeId() != null && !dataset.getDataRoomTypeId().equalsIgnoreCase("")) {
                record.dataRoomTypeId = Integer.parseInt(dataset.getDataRoomTypeId());
            }
            if (dataset.getDataChecklistId() != null && !dataset.getDataChecklistId().equalsIgnoreCase("")) {
                record.dataChecklistId = Integer.parseInt(dataset.getDataChecklistId());
            }
            if (dataset.getDataQuestionId() != null && !dataset.getDataQuestionId().equalsIgnoreCase("")) {
                record.dataQuestionId = Integer.parseInt(dataset.getDataQuestionId());
            }

            // Records are inserted one task at a time in list order; a record whose task has
            // already started stays even if a later record fails to parse.
            new DatasetInsertTask(context).execute(record);
        }
    }
}
