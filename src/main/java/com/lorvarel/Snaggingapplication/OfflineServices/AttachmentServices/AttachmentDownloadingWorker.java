/*
 * Downloads the answer attachments for one project and unit mapping from a JSON endpoint, then
 * fetches each attachment's bytes and stores them locally. The worker reads projectId and
 * mappingId from its input data and takes the auth token from UserSession. It blocks on a Volley
 * request until the response arrives, clears the stored downloaded answers, and builds one
 * OfflineImage per array entry. Each image is handed to a save task, and a progress percentage is
 * published after each item.
 */
package com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.UserSession;
import com.snag.app.data.offline.attachment.OfflineImageSaveTask;
import app.main.core.network.RequestQueueHolder;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.common.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentDownloadingWorker extends Worker {
    public Context appContext;
    public SnagRoomDataBase database;
    public ChecklistDao dao;
    public int projectId;
    public int mappingId;
    public UserSession sessionManager;
    /**
     * Static, so it is shared by every worker instance; it must be true when doWork runs or the
     * work fails without any request.
     */
    public static boolean syncPending;
    public static boolean syncInProgress;
    public AttachmentDownloadingWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
        appContext=context.getApplicationContext();
        database=SnagRoomDataBase.getDatabase(context);
        dao=database.getDao();

        // A missing key gives 0, and the request is then sent with id 0 rather than being
        // rejected.
        projectId =params.getInputData().getInt("projectId",0);
        mappingId =params.getInputData().getInt("mappingId",0);
        sessionManager = new UserSession(context);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Runs only when the static syncPending flag is set and NetworkUtils.isNetworkAvailable(appContext) passes;
        // otherwise the work ends as Failure. The flag is cleared before the download starts, so a
        // failed fetch is not repeated until something sets it again.
        if(syncPending&& NetworkUtils.isNetworkAvailable(appContext)){
            syncPending=false;
            // The query filters attachments by project id and by snag unit id, which is taken from
            // mappingId.
            String url = new StringBuilder().append("https://snagging.example/answer_attachments.json?").append("&project_id=").append(projectId).append("&q[snag_unit_id_eq]=").append(mappingId).toString();
            Log.e("Url",url);
            // The future is passed as both the success and the error listener, so get() either
            // returns the JSONObject or throws ExecutionException carrying the Volley error.
            com.android.volley.toolbox.RequestFuture future = com.android.volley.toolbox.RequestFuture.newFuture();
            // 0 is the GET method
            Request request = new JsonObjectRequest(Request.Method.GET, url, null, future, future) {
                /**
                 * Passing some request headers*/
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // The token is sent exactly as UserSession returns it, with no scheme prefix
                    // added.
                    headers.put("Authorization", sessionManager.getAuthToken());
                    headers.put("Content-Type","application/json;charset=UTF-8");
                    headers.put("Accept","application/json");
                    return headers;
                }
            };
            // The arguments are a 500000 ms socket timeout, 1 retry and a backoff multiplier of
            // 1.0, so there are at most two attempts of up to 500000 ms each.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000,
                    1,
                    1.0f));
            // Access the RequestQueue through your singleton class.
            RequestQueueHolder.getInstance(getApplicationContext()).addToRequestQueue(request);

            // Now block and wait for response to come...
            JSONObject response = null;
            try {
                // The wait is 300000 seconds, far longer than Volley's own timeouts, so a slow
                // server usually surfaces as ExecutionException rather than TimeoutException.
                response = (JSONObject) future.get(300000, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return new ListenableWorker.Result.Failure();
            } catch (ExecutionException e) {
                e.printStackTrace();
                return new ListenableWorker.Result.Failure();
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new ListenableWorker.Result.Failure();
            }
            // Clears previously downloaded answers only once the fetch has succeeded.
            dao.clearOfflineDownloadedAnswerTable();
            // Any parse or download error stops the loop and the work reports Failure; the images
            // saved so far stay.
            try {
                Log.e("Response",response.toString());
                // When the key is missing or the array is empty, the table has already been
                // cleared, no images are saved, and the work still returns Success.
                if(response.has("attachments") && response.getJSONArray("attachments").length()>0) {
                    JSONArray jsonArray=response.getJSONArray("attachments");
                    for(int i=0;i<jsonArray.length();i++){
                        Log.e("length",jsonArray.length()+"");
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        OfflineImage localImage=new OfflineImage();
                        localImage.id=jsonObject.getInt("id");
                        String imageStr=jsonObject.getString("document");
                        // Keeps the part of the URL after the first ".com/"; a URL without that
                        // marker throws here and fails the work.
                        localImage.documentPath=imageStr.split(".com/")[1];
                        // The full original URL is downloaded, not the trimmed documentPath.
                        localImage.imageBytes=downloadBytes(imageStr);
                        localImage.relationId=jsonObject.getInt("relation_id");
                        localImage.comments=jsonObject.getString("comments");


                        // A new task is created for each image, and the populated object is passed
                        // to execute().
                        OfflineImageSaveTask offlineDownloadMemberSignatureAsyncTask = new OfflineImageSaveTask(this.appContext);
                        offlineDownloadMemberSignatureAsyncTask.execute(localImage);

                        // Progress is computed before the item counts as done. With 4 attachments
                        // it reports 0, 25, 50 and 75, so it never reaches 100 inside the loop.
                        int progress=(i*100)/jsonArray.length();
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("PROGRESS",progress);
                        androidx.work.Data data=new androidx.work.Data.Builder().putAll(map).build();
                        androidx.work.Data.toByteArrayInternal(data);
                        // This publishes the value under the key "PROGRESS" to anyone observing
                        // this work's progress.
                        setProgressAsync(data);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                return new ListenableWorker.Result.Failure();
            }
            return new ListenableWorker.Result.Success();
        }else{
            return new ListenableWorker.Result.Failure();
        }
    }

    /**
     * Only a malformed URL is thrown to the caller. Any error while opening or reading the stream
     * is caught, and the bytes read up to that point are returned, which may be an empty array.
     */
    public final byte[] downloadBytes(String url) throws MalformedURLException {
        URL image = new URL(url);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try (InputStream is = image.openStream()) {
            // The stream is copied in chunks of up to 1024 bytes, and read() returns -1 at end of
            // stream.
            byte[] buffer = new byte[1024];
            int read;
            while (-1 != (read = is.read(buffer))) {
                result.write(buffer, 0, read);
            }
        }
        catch (Exception e
                ) {
            e.printStackTrace();
        }
        return  result.toByteArray();
    }
}
