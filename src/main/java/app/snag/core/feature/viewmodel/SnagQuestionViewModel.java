/*
 * Loads the checklists of one room for the question screen and keeps their stored copy up to date.
 * As the Volley listener of a checklist-list reply, onResponse parses the "checklists" array,
 * publishes it through checklistsLiveData and starts getChecklistDetails for each entry. Each
 * detail reply is merged into the room's stored JSON row by storeChecklist on a background
 * executor. onResponse reads the id fields roomTypeId, mappingId, projectId, levelId and entityId,
 * so they must be set before a reply arrives. getChecklists reads the stored rows back from the
 * Room database as LiveData.
 */
package app.snag.core.feature.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.util.NetworkUtils;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.network.ApiManager;
import tasks.TaskExecutors;

/**
 * The checklists of the question screen's room: the stored copies (live), the room's checklist
 * list from flat_room_checklists.json, and one checklist's questions from assigned_tabular.json,
 * which replace that checklist in the stored copy.
 */
public class SnagQuestionViewModel extends AndroidViewModel implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Kept so the background task can reach the database and so API errors can be reported without
     * an activity.
     */
    public final Application application;
    public final ApiManager apiManager;
    public final String requestTag = "ROOM_CHECKLISTS";
    /**
     * Numeric ids held as text; getChecklistDetails parses them with Integer.parseInt, so a null
     * or non-numeric value throws there.
     */
    public String roomTypeId, mappingId, projectId, levelId, entityId;
    /**
     * The last list parsed successfully; onErrorResponse posts it again, and it starts empty.
     */
    public List<SnagChecklist> checklistList = new ArrayList<>();
    public final MutableLiveData<List<SnagChecklist>> checklistsLiveData = new MutableLiveData<>();

    public SnagQuestionViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        // The shared manager of this application, whose queue carries the detail requests.
        this.apiManager = ApiManager.getInstance(application);
    }

    /** The stored checklists of the room, live. */
    public LiveData<List<DatasetSyncParams>> getChecklists(Context context, String roomTypeId, String mappingId) {
        // The ids are parsed to int and bound as query arguments, so a non-numeric id throws
        // NumberFormatException before any query runs.
        return SnagRoomDataBase.getDatabase(context).getDao().getChecklists(new SimpleSQLiteQuery(
                "SELECT * FROM snagchecklist WHERE roomTypeId = ? AND mappingId = ?",
                new Object[]{Integer.parseInt(roomTypeId), Integer.parseInt(mappingId)}));
    }

    /** The reply of flat_room_checklists.json: each checklist's questions are fetched again. */
    @Override
    public void onResponse(JSONObject response) {
        try {
            // A reply without "checklists" throws JSONException, which is caught below and leaves
            // the list and the LiveData unchanged.
            JSONArray array = response.getJSONArray("checklists");
            List<SnagChecklist> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                SnagChecklist checklist = new Gson().fromJson(array.getJSONObject(i).toString(), SnagChecklist.class);
                list.add(checklist);
                // The LiveData it returns is dropped here, so the only effect is the stored copy
                // being replaced. The list is published without waiting for these requests.
                getChecklistDetails(mappingId, roomTypeId, projectId, levelId, entityId, checklist.getId());
            }
            checklistList = list;
            // setValue needs the main thread, which is where Volley delivers replies by default.
            checklistsLiveData.setValue(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed detail request also lands here, because getChecklistDetails passes this as its
     * error listener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.showApiError(application, error);
        // Posting the previous list lets observers stop waiting. On a first failure that list is
        // empty.
        checklistsLiveData.setValue(checklistList);
    }

    /**
     * Fetches one checklist with its questions and stores it in place of the stored copy (adding
     * the room's row when there is none yet); the LiveData gets it once stored.
     */
    public LiveData<SnagChecklist> getChecklistDetails(final String mappingId, final String roomTypeId, final String projectId,
                                                       final String levelId, String entityId, int checklistId) {
        // Gets a value only after a successful reply is stored. On a network or parse error it
        // never gets one.
        final MutableLiveData<SnagChecklist> details = new MutableLiveData<>();
        String url = "https://api.service.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId
                + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklistId;
        // auth is true, so the request carries the user's API key. Errors go to this view model's
        // onErrorResponse.
        apiManager.sendRequest("GET_CHECKLIST_DETAILS", Request.Method.GET, url, null, (Response.Listener<JSONObject>) response -> {
            try {
                // Only the first entry of "snag_checklists" is used. An empty array throws
                // JSONException, which is caught below.
                final JSONObject checklist = response.getJSONArray("snag_checklists").getJSONObject(0);
                // The database write runs off the main thread, so the result goes out with
                // postValue rather than setValue.
                TaskExecutors.getExecutor().execute(() -> {
                    storeChecklist(SnagRoomDataBase.getDatabase(application).getDao(), checklist,
                            Integer.parseInt(projectId), Integer.parseInt(levelId), Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
                    details.postValue(new Gson().fromJson(checklist.toString(), SnagChecklist.class));
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, this, true);
        return details;
    }

    /** Puts checklist in the stored row of the room, in place of the one with its id, or last. */
    public static void storeChecklist(ChecklistDao dao, JSONObject checklist, int projectId, int levelId, int roomTypeId, int mappingId) {
        // Static, so any caller holding a ChecklistDao can merge a checklist without a view model.
        try {
            DatasetSyncParams row = dao.getChecklist(projectId, levelId, roomTypeId, mappingId);
            // A room without a stored row starts from an empty array.
            JSONArray stored = row != null ? new JSONArray(row.checklistJson) : new JSONArray();
            // Defaults to the end of the array. For example, with stored ids [4, 7, 9], id 7 gives
            // index 1 and is replaced, while id 12 stays at 3 and is appended. If several entries
            // match, the last one wins, and entries without an id count as 0 in optInt.
            int index = stored.length();
            for (int i = 0; i < stored.length(); i++) {
                if (stored.getJSONObject(i).optInt("id") == checklist.optInt("id")) {
                    index = i;
                }
            }
            // JSONArray.put(index, …) overwrites at an existing index and appends when the index
            // equals the length.
            stored.put(index, checklist);
            // The row is rebuilt with the merged array. It keeps the previous sync time, or an
            // empty one for a new row.
            dao.insertDataset(new DatasetSyncParams(roomTypeId, row != null ? row.syncTime : "", levelId, projectId, mappingId, stored.toString()));
        } catch (JSONException e) {
            // Malformed stored JSON is only logged, and nothing is written.
            e.printStackTrace();
        }
    }
}
