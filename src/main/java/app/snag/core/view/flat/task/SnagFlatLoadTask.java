/*
 * Rebuilds the level screen's unit list. run copies the fragment's units into a new list. When the
 * activity is present but the network is not available, it overwrites their counts from the stored
 * checklists. It then posts to the main looper, where a new non-selectable adapter is set on the
 * list. storedCounts queries the Room database for each room, so run is meant for a background
 * thread. The copy is a new list holding the same unit objects, so counts changed offline also
 * show through the fragment's own units.
 */
package app.snag.core.view.flat.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat.SnagFlatFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.util.NetworkUtils;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.view.adapter.SnagFlatAdapter;

/**
 * Rebuilds the level screen's unit list from the units it holds (fresh counts merged in, or, offline,
 * the counts of the stored checklists): the units are copied off the main thread and shown on it.
 */
public class SnagFlatLoadTask implements Runnable {

    public final SnagFlatFragment fragment;

    public SnagFlatLoadTask(SnagFlatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null source gives an empty list, which the adapter then shows as no rows.
        List<SnagUnit> units = fragment.snagUnits == null ? new ArrayList<>() : new ArrayList<>(fragment.snagUnits);
        if (fragment.activity != null && !NetworkUtils.isNetworkAvailable(fragment.activity)) {
            storedCounts(fragment.activity, units);
        }
        // View changes have to happen on the main thread, so the adapter swap is posted there
        // rather than done where run executes.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fragment may have lost its list view or activity while the counts were read;
            // then nothing is shown.
            if (fragment.mSnagFlatList == null || fragment.activity == null) {
                return;
            }
            // false makes the whole row clickable, and the fragment itself receives the taps.
            fragment.adapter = new SnagFlatAdapter(fragment.activity, units, fragment, false);
            fragment.mSnagFlatList.setAdapter(fragment.adapter);
        });
    }

    /**
     * Gives each room of units that is stored offline the counts of its stored checklists, and its
     * unit the sum over those rooms; rooms not stored keep theirs.
     */
    public static void storedCounts(Context context, List<SnagUnit> units) {
        ChecklistDao dao = SnagRoomDataBase.getDatabase(context).getDao();
        for (SnagUnit unit : units) {
            if (unit.getRoomTypeList() == null) {
                continue;
            }
            // sum stays null until a room has stored rows, so a unit with no stored room keeps the
            // counts it already had.
            int[] sum = null;
            for (RoomType room : unit.getRoomTypeList()) {
                List<DatasetSyncParams> rows = dao.rawQuery(new SimpleSQLiteQuery(
                        "SELECT * FROM snagchecklist WHERE roomTypeId = ? AND mappingId = ?", new Object[]{room.getId(), unit.getId()}));
                if (rows.isEmpty()) {
                    continue;
                }
                // Counts are summed over every checklist of every row for the room: two checklists
                // with pending_count 2 and 3 give pending 5, and a missing key adds 0 through
                // optInt.
                int[] counts = new int[4];
                try {
                    for (DatasetSyncParams row : rows) {
                        JSONArray checklists = new JSONArray(row.checklistJson);
                        for (int c = 0; c < checklists.length(); c++) {
                            JSONObject checklist = checklists.getJSONObject(c);
                            counts[0] += checklist.optInt("pending_count");
                            counts[1] += checklist.optInt("wip_count");
                            counts[2] += checklist.optInt("completed_question_count");
                            counts[3] += checklist.optInt("total_question_count");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed row skips the whole room: the room keeps its own counts and adds
                    // nothing to the unit's sum.
                    continue;
                }
                room.setPending_count(counts[0]);
                room.setWip_count(counts[1]);
                room.setCompleted_question_count(counts[2]);
                room.setTotal_question_count(counts[3]);
                // The unit total covers only stored rooms and replaces what the unit had: stored
                // rooms with pending 5 and 1 plus a room not stored give the unit pending 6.
                sum = sum == null ? new int[4] : sum;
                for (int i = 0; i < 4; i++) {
                    sum[i] += counts[i];
                }
            }
            if (sum != null) {
                unit.setPending_count(sum[0]);
                unit.setWip_count(sum[1]);
                unit.setCompleted_question_count(sum[2]);
                unit.setTotal_question_count(sum[3]);
            }
        }
    }
}
